/*
 * Shows a menu screen of three tappable layouts, each of which logs a Firebase event before
 * acting. Two of them set a static builder on a picker activity and then start that activity for a
 * result with request code 200. The third swaps a HomeFragment into the host's container and keeps
 * this screen on the back stack. The context taken in onCreate is shared by the listeners and
 * launch methods, and onResume relies on the host being MainActivity2.
 */
package com.valnedor.niboexample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnedor.nibo.origindestinationpicker.NiboOriginDestinationPickerActivity;
import com.valnedor.nibo.origindestinationpicker.NiboOriginDestinationPickerTimeActivity;
import com.valnedor.nibo.utils.NiboStyle;
import com.valnedor.niboexample.analytics.AnalyticsClass;

public class IndexFragment extends Fragment {
    RelativeLayout speedButton, timeButton, mileageButton;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused by all three click listeners and both launch methods.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        // The speed entry is the layout with id frames_button, and it opens the plain
        // origin-destination picker.
        speedButton = view.findViewById(R.id.frames_button);
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AnalyticsClass is built on each tap, and the event is logged before the
                // picker starts.
                new AnalyticsClass(context).sendEventAnalytics("SpeedButton", "SpeedButton Clicked" );
                launchSpeedActivity();
            }
        });

        timeButton = view.findViewById(R.id.keyboard_button);
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsClass(context).sendEventAnalytics("TimeButton", "TimeButton Clicked" );
                launchTimeActivity();
            }
        });

        mileageButton = view.findViewById(R.id.mileage_button);
        mileageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsClass(context).sendEventAnalytics("MileageButton", "MileageButton Clicked" );
                Fragment fragment = new HomeFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // replace removes this fragment's view from main_category_container, and
                // addToBackStack lets Back restore it.
                ft.replace(R.id.main_category_container, fragment).addToBackStack(null);
                ft.commit();
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground and makes the host's ad view visible; the cast
        // requires the host activity to be MainActivity2.
        super.onResume();
        ((MainActivity2) getActivity()).mAdView.setVisibility(View.VISIBLE);
    }

    private void launchSpeedActivity() {
        Intent intent = new Intent(context, NiboOriginDestinationPickerActivity.class);
        // The builder goes through a static setter, so it is stored before startActivityForResult
        // launches the activity.
        NiboOriginDestinationPickerActivity.setBuilder(
                new NiboOriginDestinationPickerActivity.NiboOriginDestinationPickerBuilder()
                        .setDestinationMarkerPinIconRes(R.drawable.destination)
                        .setOriginMarkerPinIconRes(R.drawable.current_location)
                        .setOriginEditTextHint("Enter pick up location")
                        .setDestinationEditTextHint("Enter destination")
                        .setStyleEnum(NiboStyle.SUBTLE_GREY_SCALE)
        );
        startActivityForResult(intent, 200);
    }

    /**
     * Mirrors launchSpeedActivity with identical options; only the activity class differs, and it
     * uses the same request code 200.
     */
    private void launchTimeActivity() {
        Intent intent = new Intent(context, NiboOriginDestinationPickerTimeActivity.class);
        NiboOriginDestinationPickerTimeActivity.setBuilder(
                new NiboOriginDestinationPickerTimeActivity.NiboOriginDestinationPickerBuilder()
                        .setDestinationMarkerPinIconRes(R.drawable.destination)
                        .setOriginMarkerPinIconRes(R.drawable.current_location)
                        .setOriginEditTextHint("Enter pick up location")
                        .setDestinationEditTextHint("Enter destination")
                        .setStyleEnum(NiboStyle.SUBTLE_GREY_SCALE)
        );
        startActivityForResult(intent, 200);
    }
}
