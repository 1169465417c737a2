/*
 * Stand-in for the AMap support map fragment (outside code): a plain support Fragment whose
 * subclass builds the map view itself.
 */
package com.amap.api.maps;

import android.support.v4.app.Fragment;

/**
 * AMap's fragment builds its own map view and offers getMap; this one has neither.
 */
public class TextureSupportMapFragment extends Fragment {
}
