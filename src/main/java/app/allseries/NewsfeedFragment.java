package app.allseries;

import android.support.v4.app.Fragment;

public class NewsfeedFragment extends Fragment {
}
