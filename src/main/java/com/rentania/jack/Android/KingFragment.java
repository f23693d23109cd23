/*
 * An empty subclass of the support Fragment that adds nothing.
 */
package com.rentania.jack.Android;

import android.support.v4.app.Fragment;

public class KingFragment extends Fragment {
}
