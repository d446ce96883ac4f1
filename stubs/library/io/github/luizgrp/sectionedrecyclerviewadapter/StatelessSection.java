/*
 * Stand-in for the library io.github.luizgrp.sectionedrecyclerviewadapter, which the registries
 * don't serve. Written from this app's callers only: the section that the app's sections extend.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}
