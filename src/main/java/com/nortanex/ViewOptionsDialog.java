/*
 * Bottom sheet with two buttons that store "on" or "off" under "webview" and then rebuild the
 * visible screen, so the new choice takes effect at once. saveWebView is the single path for both
 * buttons.
 */
package com.nortanex;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet that chooses where a post opens: "webview" = "on" opens DetailActivity, "off"
 * opens PostDisplayFragment. The post adapters read it from "com.nortanex.bottom".
 */
public class ViewOptionsDialog extends BottomSheetDialogFragment {

    private void saveWebView(String value) {
        // apply() updates the in-memory value right away, so the rows rebound just below already
        // read the new choice.
        requireActivity().getSharedPreferences("com.nortanex.bottom", Context.MODE_PRIVATE)
                .edit().putString("webview", value).apply();
        // The adapters pick a row's click when it is bound, so the screen shown binds its rows again.
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.containt);
        // Detaching and then attaching the fragment in R.id.containt destroys and recreates its
        // view. This step expects a fragment to be present in that container.
        manager.beginTransaction().detach(shown).attach(shown).commit();
        // The sheet closes once the transaction is queued, not once it has run.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_view_options, container, false);
        view.findViewById(R.id.webview_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWebView("on");
            }
        });
        view.findViewById(R.id.webview_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWebView("off");
            }
        });
        return view;
    }
}
