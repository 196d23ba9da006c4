/*
 * Wraps a PreferenceGroup with an ordered list of child nodes that the inflater appends in
 * document order; the adapter and activity read the children by position.
 */
package com.calvera.play.preference;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.Vector;

public class PreferenceGroupNode extends PreferenceNode {
    private PreferenceGroup group;
    private Vector children;
    public PreferenceGroupNode(PreferenceGroup preference) {
        super(preference);
        this.group = preference;
        children = new Vector(7);
    }

    /**
     * Vector.elementAt throws for an index outside 0 to size minus one.
     */
    public PreferenceNode getChildNode(int index) {
        return (PreferenceNode) children.elementAt(index);
    }

    public void addNode(PreferenceNode node) {
        children.add(node);
    }

    /**
     * Reports the same number as getChildCount.
     */
    public int getItemCount() {
        return getChildCount();
    }

    public Preference getChildPreference(int position) {
        return getChildNode(position).getPreference();
    }

    public int getChildCount() {
        return children.size();
    }
}
