/*
 * Small working replacement for ConvenientBanner (com.bigkoo.convenientbanner), which no registry
 * serves: page clicks, with the real (not looped) position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
