/*
 * Stand-in for the library io.github.luizgrp.sectionedrecyclerviewadapter, which the registries
 * don't serve. Written from this app's callers only: a RecyclerView adapter that lays out its
 * sections one after another, each as a header row followed by its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /** View types per section: the adapter's view type is section index * this + the kind above. */
    private static final int VIEW_TYPE_QTY = 2;

    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final List<Section> sectionList = new ArrayList<>();

    /**
     * Adds a section after the ones already added.
     *
     * @return the tag under which getSection finds it
     */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        sectionList.add(section);
        return tag;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at this adapter position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    /** Index of the item at this adapter position within its section (-1 for a header). */
    public int getSectionPosition(int position) {
        int start = 0;
        for (Section section : sectionList) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sectionList) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sectionList.size(); i++) {
            int end = start + sectionList.get(i).getSectionItemsTotal();
            if (position < end) {
                return i * VIEW_TYPE_QTY + (position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sectionList.get(viewType / VIEW_TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.headerResourceId, parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionList.get(getItemViewType(position) / VIEW_TYPE_QTY);
        int sectionPosition = getSectionPosition(position);
        if (sectionPosition < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, sectionPosition);
        }
    }
}
