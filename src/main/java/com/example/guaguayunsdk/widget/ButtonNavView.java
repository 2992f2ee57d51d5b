/*
 * Bottom navigation bar inflated from a layout with a home tab, a middle image button and a mine
 * tab. In init, each tappable view is wired to report a fixed index (0 home, 1 middle, 2 mine) to
 * the single registered listener. Taps do not restyle anything themselves, so the owner must call
 * shwoNav with the chosen index to move the highlight.
 */
package com.example.guaguayunsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mivatia.sdk.R;

public class ButtonNavView extends RelativeLayout {

    private TextView homeButton;
    private ImageView buyButton;
    private TextView myButton;
    private RelativeLayout home_lay, mine_lay;
    private ButtonNavView.OnNavigationItemSelectedListener onNavigationItemSelectedListener;
    /**
     * Set after init returns. Only shwoNav reads it, to resolve colours and drawables.
     */
    private Context mCotext;

    public ButtonNavView(@NonNull Context context) {
        this(context, null);
    }

    public ButtonNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mCotext = context;
    }

    /**
     * 根据显示的tab切换底部栏图标样式和文本样式
     */
    public void shwoNav(int index) {
        // Only the home and mine tabs change look: 0 highlights home, 2 highlights mine, 1 greys
        // both, and any other value leaves the current styles untouched. The middle button's image
        // is never changed here.
        if (index == 0) {
            homeButton.setTextColor(mCotext.getResources().getColor(R.color.teal_700));
            homeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.home_icon), null, null);

            myButton.setTextColor(mCotext.getResources().getColor(R.color.un_teal_700));
            myButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.my_unclick), null, null);

        } else if (index == 1) {
            homeButton.setTextColor(mCotext.getResources().getColor(R.color.un_teal_700));
            homeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.home_unclick), null, null);
            myButton.setTextColor(mCotext.getResources().getColor(R.color.un_teal_700));
            myButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.my_unclick), null, null);
        } else if (index == 2) {
            homeButton.setTextColor(mCotext.getResources().getColor(R.color.un_teal_700));
            homeButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.home_unclick), null, null);
            myButton.setTextColor(mCotext.getResources().getColor(R.color.teal_700));
            myButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mCotext, R.drawable.my_click), null, null);
        }


    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the layout's children directly inside this RelativeLayout, which
        // is why findViewById below can reach them.
        inflater.inflate(R.layout.button_nav_lay, this, true);

        homeButton = findViewById(R.id.home_tv);
        buyButton = findViewById(R.id.buy_img);
        myButton = findViewById(R.id.my_tv);
        home_lay = findViewById(R.id.home_lay);
        mine_lay = findViewById(R.id.mine_lay);

        // A tab's container and its text view map to the same index, so a tap anywhere on that tab
        // reports the same value.
        home_lay.setOnClickListener(view -> onNavItemSelected(0));
        mine_lay.setOnClickListener(view -> onNavItemSelected(2));
        homeButton.setOnClickListener(view -> onNavItemSelected(0));
        buyButton.setOnClickListener(view -> onNavItemSelected(1));
        myButton.setOnClickListener(view -> onNavItemSelected(2));
    }

    /**
     * Holds one listener, and a later call replaces the earlier one. Passing null turns every tap
     * into a no-op.
     */
    public void setOnNavigationItemSelectedListener(ButtonNavView.OnNavigationItemSelectedListener listener) {
        onNavigationItemSelectedListener = listener;
    }

    private void onNavItemSelected(int index) {
        // Without a listener, taps are dropped silently.
        if (onNavigationItemSelectedListener != null) {
            onNavigationItemSelectedListener.onNavItemSelected(index);
        }
    }

    public interface OnNavigationItemSelectedListener {
        void onNavItemSelected(int index);
    }

}
