/*
 * Shows the YouTube videos for a query read from the YouTube preferences. It sets up a vertical
 * list and starts a YoutubeSearchTask, which fills the list once its request returns. The fragment
 * has no options menu of its own.
 */
package app.allseries;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortanex.R;

/**
 * Lists the YouTube videos for the query SearchForYoutube stored before showing this fragment.
 */
public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_videos, container, false);
        RecyclerView videoList = view.findViewById(R.id.videos_list);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Already joined with "+" by SearchForYoutube.
        String query = requireActivity().getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE)
                .getString("youtube", "");
        // The "q=" prefix makes the stored text the search term. For example, a stored "one+piece"
        // becomes q=one+piece in the request.
        new YoutubeSearchTask(videoList, "q=" + query).execute();
        return view;
    }
}
