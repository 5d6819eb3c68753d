package com.ww.track.fragment;

/**
 * The electronic fence list of the Google-map variant of the fence screens. The list, adding a
 * fence and opening the fences are the same as ElectricFenceFragment's; only the map the fences
 * then open on differs, and CheckFenceActivity picks that one by the same rule.
 */
public class ElectricFenceGoogleFragment extends ElectricFenceFragment {
}
