/*
 * Shows a translucent dialog with no title bar that lists card types in a vertical RecyclerView
 * and reports the text of the tapped entry. The caller hands over the list, a context and the
 * listener through setters before the dialog is shown. onViewCreated only finds the RecyclerView;
 * onActivityCreated runs after it and builds the layout manager and the adapter from the stored
 * context and list. A tap takes the entry at the same position in cardTypeList, passes its text to
 * the listener and closes the dialog.
 */
package com.brasanor.corporatecaterers.profile.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.dialogfragments.BaseDialogFragment;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.profile.adapters.CardTypeAdapter;

import java.util.List;

public class SelectCardTypeDialogFragment extends BaseDialogFragment {
    public static final String TAG = SelectCardTypeDialogFragment.class.getSimpleName();

    private OnCardTypeSelectionListener onCardTypeSelectionListener = null;
    private RecyclerView rvCardTypes = null;
    private Context localContext = null;

    private LinearLayoutManager mLayoutManager = null;
    private CardTypeAdapter mAdapter = null;
    private List<CardType> cardTypeList = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_card_type, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCardTypes = (RecyclerView) view.findViewById(R.id.rvCardTypes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onViewCreated, because rvCardTypes is assigned there and would still be
        // null otherwise.
        initializeAdapterView();
    }

    private void initializeAdapterView() {
        // Uses the context passed to setLocalContext, not the fragment's own, so that setter must
        // be called before the dialog is shown.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvCardTypes.setLayoutManager(mLayoutManager);
        // The adapter gets the same list the click handler indexes, so a tapped position maps to
        // the entry shown at that row.
        mAdapter = new CardTypeAdapter(getLocalContext(), getCardTypeList());
        rvCardTypes.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CardType cardType = cardTypeList.get(position);
                // With no listener set, a tap does nothing and the dialog stays open.
                if (onCardTypeSelectionListener != null) {

                    onCardTypeSelectionListener.onSelectedCardType(cardType.getText());
                    dismiss();
                }

            }
        });
    }

    public List<CardType> getCardTypeList() {
        return cardTypeList;
    }


    public void setCardTypeList(List<CardType> cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public OnCardTypeSelectionListener getOnCardTypeSelectionListener() {
        return onCardTypeSelectionListener;
    }

    public void setOnCardTypeSelectionListener(OnCardTypeSelectionListener onCardTypeSelectionListener) {
        this.onCardTypeSelectionListener = onCardTypeSelectionListener;
    }

    /**
     * Receives the text of the chosen card type.
     */
    public interface OnCardTypeSelectionListener {
        void onSelectedCardType(String cardType);
    }
}
