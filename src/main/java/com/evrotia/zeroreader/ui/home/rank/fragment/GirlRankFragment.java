package com.evrotia.zeroreader.ui.home.rank.fragment;

/**
 * The girl ranking list of BookRankActivity: BoyRankFragment's list for channel 2.
 */
public class GirlRankFragment extends BoyRankFragment {

    @Override
    protected int getChannel() {
        return 2;
    }
}
