/*
 * Builds the home screen from values already saved in the main preferences; nothing is fetched
 * here. A notice is toggled by a stored visibility word. A list of seven sites is built from three
 * numbered keys per site. An image pager takes its page count and each page's picture and link
 * from further numbered keys. The options menu hides bookmark and refresh and turns search into a
 * plain button that opens Search.
 */
package app.allseries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nortanex.Browser;
import com.nortanex.MainActivity;
import com.nortanex.R;
import com.nortanex.Search;
import com.smarteist.autoimageslider.h.ScaleFadeTransformer;

import java.util.ArrayList;

import adapters.SeriesListAdapter;

/**
 * Watch-anime home: the sites 1 to 7 and the image slider that MainActivity stores in
 * "com.nortanex.main", and the problem notice shown when "watchanimeproblem" is "VISIBLE".
 */
public class HomeFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home, container, false);
        ((MainActivity) requireActivity()).setActionBarTitle("Home");

        // Declared final so the pager's anonymous adapter can read the slide keys later, when each
        // page is created.
        final SharedPreferences main = requireActivity().getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE);

        // The stored value is a visibility word, like the other notices.
        view.findViewById(R.id.watchanimeproblem).setVisibility(
                "VISIBLE".equals(main.getString("watchanimeproblem", "GONE")) ? View.VISIBLE : View.GONE);

        // The three lists run in parallel: index i-1 holds site i's name, address and logo. A
        // missing key adds null instead of being skipped, so all three lists always hold seven
        // entries and stay aligned.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            titles.add(main.getString("watchanimesitename" + i, null));
            urls.add(main.getString("watchanimesite" + i, null));
            imageUrls.add(main.getString("watchanimesitelogo" + i, null));
        }
        RecyclerView seriesList = view.findViewById(R.id.serieslist);
        seriesList.setAdapter(new SeriesListAdapter(getActivity(), titles, urls, imageUrls));

        // Slide N shows "watchanimesliderurlN" and a tap opens "sliderurlN" in Browser.
        final int slides = Integer.parseInt(main.getString("watchanimesliderno", "0"));
        ViewPager slider = view.findViewById(R.id.slider);
        slider.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Positions start at 0 and the keys start at 1, so position 0 reads
                // "watchanimesliderurl1" and "sliderurl1".
                final int slide = position + 1;
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(main.getString("watchanimesliderurl" + slide, null)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Browser.class);
                        intent.putExtra("url", main.getString("sliderurl" + slide, null));
                        startActivity(intent);
                    }
                });
                // The page must be added to the container and returned. isViewFromObject matches
                // it by identity, and destroyItem removes this same object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With false, pages are drawn in their normal order under the transformer.
        slider.setPageTransformer(false, new ScaleFadeTransformer());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.example_menu, menu);
        menu.findItem(R.id.action_bookmark).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        // Here the search item only opens Search, so it gets no expanding search box.
        menu.findItem(R.id.action_search).setActionView(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), Search.class));
            return true;
        }
        // Every other item goes to the default handling, so the activity can still act on it.
        return super.onOptionsItemSelected(item);
    }
}
