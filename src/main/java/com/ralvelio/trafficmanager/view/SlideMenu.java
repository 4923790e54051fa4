/*
 * A LinearLayout menu of six selectable entries and an expand button that shows or hides the oil,
 * park and video entries along with their divider lines. ButterKnife routes clicks to
 * onViewClicked. Choosing a new entry returns every icon and label to the unchecked look,
 * highlights the chosen one in orange, stores it in lastPos and reports the old and new positions
 * to the OnCheckedListener. Expansion is tracked in isExpanded, which shrinkMenu also sets. lock
 * and unlock enable or disable all seven buttons together.
 */
package com.ralvelio.trafficmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;

public class SlideMenu extends LinearLayout {

    private OnCheckedListener mListener;

    /**
     * Position codes kept in lastPos and passed to onCheckedChange; each matches one entry button.
     */
    public static final int DU_STATE = 0;
    public static final int SIMPLE_MAP = 1;
    public static final int FEE = 2;
    public static final int OIL = 3;
    public static final int PARK = 4;
    public static final int VIDEO = 5;

    /**
     * Starts at SIMPLE_MAP, so a first click on the simple-map button is ignored, and a first
     * click on the fee button reports onCheckedChange(1, 2).
     */
    private int lastPos = SIMPLE_MAP;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_slide_menu, this, true);
        // Binding must follow inflation, because the views it looks up exist only once
        // custom_slide_menu has been inflated into this layout.
        ButterKnife.bind(this);
    }

    /**
     * These fields are package-private because SlideMenu_ViewBinding assigns them directly.
     */
    @BindView(R.id.ivDuState)
    ImageView ivDuState;
    @BindView(R.id.tvDuState)
    TextView tvDuState;
    @BindView(R.id.btnDuState)
    LinearLayout btnDuState;
    @BindView(R.id.ivSimpleMap)
    ImageView ivSimpleMap;
    @BindView(R.id.tvSimpleMap)
    TextView tvSimpleMap;
    @BindView(R.id.btnSimpleMap)
    LinearLayout btnSimpleMap;
    @BindView(R.id.ivFee)
    ImageView ivFee;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.btnFee)
    LinearLayout btnFee;
    /**
     * The three hideLine views are toggled together with the oil, park and video buttons.
     */
    @BindView(R.id.hideLine3)
    View hideLine3;
    @BindView(R.id.ivOil)
    ImageView ivOil;
    @BindView(R.id.tvOil)
    TextView tvOil;
    @BindView(R.id.btnOil)
    LinearLayout btnOil;
    @BindView(R.id.hideLine2)
    View hideLine2;
    @BindView(R.id.ivPark)
    ImageView ivPark;
    @BindView(R.id.tvPark)
    TextView tvPark;
    @BindView(R.id.btnPark)
    LinearLayout btnPark;
    @BindView(R.id.hideLine1)
    View hideLine1;
    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.btnVideo)
    LinearLayout btnVideo;
    @BindView(R.id.btnExpand)
    ImageView btnExpand;

    /**
     * False at start, so the first click on the expand button makes the three extra entries
     * visible and calls onExpanded.
     */
    private boolean isExpanded = false;

    @OnClick({R.id.btnDuState, R.id.btnSimpleMap, R.id.btnFee, R.id.btnOil, R.id.btnPark, R.id.btnVideo, R.id.btnExpand})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btnDuState:
            case R.id.btnSimpleMap:
            case R.id.btnFee:
            case R.id.btnOil:
            case R.id.btnPark:
            case R.id.btnVideo:
                // A click on the entry that is already selected returns here, so the highlight is
                // not redrawn and the listener hears of no change.
                if ((view.getId() == R.id.btnDuState && lastPos == DU_STATE) ||
                (view.getId() == R.id.btnSimpleMap && lastPos == SIMPLE_MAP) ||
                (view.getId() == R.id.btnFee && lastPos == FEE) ||
                (view.getId() == R.id.btnOil && lastPos == OIL) ||
                (view.getId() == R.id.btnPark && lastPos == PARK) ||
                (view.getId() == R.id.btnVideo && lastPos == VIDEO)){
                    return;
                }
                // The reset must come before the new highlight, or the previously chosen entry
                // would stay orange as well.
                reset();
                // Captured before the inner switch overwrites lastPos; for example, going from the
                // map to oil reports onCheckedChange(1, 3).
                int oldPos = lastPos;
                switch (view.getId()){
                    case R.id.btnDuState:
                        ivDuState.setImageResource(R.drawable.icon_main_du_checked);
                        tvDuState.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = DU_STATE;
                        break;
                    case R.id.btnSimpleMap:
                        ivSimpleMap.setImageResource(R.drawable.icon_main_map_checked);
                        tvSimpleMap.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = SIMPLE_MAP;
                        break;
                    case R.id.btnFee:
                        ivFee.setImageResource(R.drawable.icon_main_fee_checked);
                        tvFee.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = FEE;
                        break;
                    case R.id.btnOil:
                        ivOil.setImageResource(R.drawable.icon_main_oil_checked);
                        tvOil.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = OIL;
                        break;
                    case R.id.btnPark:
                        ivPark.setImageResource(R.drawable.icon_main_park_checked);
                        tvPark.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = PARK;
                        break;
                    case R.id.btnVideo:
                        ivVideo.setImageResource(R.drawable.icon_main_video_checked);
                        tvVideo.setTextColor(getResources().getColor(R.color.orange));
                        lastPos = VIDEO;
                        break;
                }
                if (mListener != null){
                    mListener.onCheckedChange(oldPos, lastPos);
                }
                break;
            case R.id.btnExpand:
                // Collapsing hides the extra entries with no callback; only expanding calls
                // onExpanded.
                if (isExpanded){
                    hideLine1.setVisibility(GONE);
                    hideLine2.setVisibility(GONE);
                    hideLine3.setVisibility(GONE);
                    btnVideo.setVisibility(GONE);
                    btnOil.setVisibility(GONE);
                    btnPark.setVisibility(GONE);
                }else {
                    hideLine1.setVisibility(VISIBLE);
                    hideLine2.setVisibility(VISIBLE);
                    hideLine3.setVisibility(VISIBLE);
                    btnVideo.setVisibility(VISIBLE);
                    btnOil.setVisibility(VISIBLE);
                    btnPark.setVisibility(VISIBLE);
                    if (mListener != null){
                        mListener.onExpanded();
                    }
                }
                // The flag flips after the views change, whichever branch ran.
                isExpanded = !isExpanded;
                break;
        }
    }

    /**
     * Sets the unchecked icon and fontColor text on all six entries; it leaves lastPos unchanged.
     */
    private void reset(){
        ivDuState.setImageResource(R.drawable.icon_main_du);
        tvDuState.setTextColor(getResources().getColor(R.color.fontColor));
        ivSimpleMap.setImageResource(R.drawable.icon_main_map);
        tvSimpleMap.setTextColor(getResources().getColor(R.color.fontColor));
        ivFee.setImageResource(R.drawable.icon_main_fee);
        tvFee.setTextColor(getResources().getColor(R.color.fontColor));
        ivOil.setImageResource(R.drawable.icon_main_oil);
        tvOil.setTextColor(getResources().getColor(R.color.fontColor));
        ivPark.setImageResource(R.drawable.icon_main_park);
        tvPark.setTextColor(getResources().getColor(R.color.fontColor));
        ivVideo.setImageResource(R.drawable.icon_main_video);
        tvVideo.setTextColor(getResources().getColor(R.color.fontColor));
    }

    public void setOnCheckedListener(OnCheckedListener listener){
        // A null listener is ignored, so a listener cannot be removed by passing null.
        if (listener != null){
            mListener = listener;
        }
    }

    /**
     * Collapses the menu from code without calling the listener; unlike the expand button it never
     * toggles, so repeated calls keep the menu collapsed.
     */
    public void shrinkMenu(){
        hideLine1.setVisibility(GONE);
        hideLine2.setVisibility(GONE);
        hideLine3.setVisibility(GONE);
        btnVideo.setVisibility(GONE);
        btnOil.setVisibility(GONE);
        btnPark.setVisibility(GONE);
        isExpanded = false;
    }

    /**
     * Disables all seven buttons, including the expand button; the selection and the expand state
     * stay as they are.
     */
    public void lock(){
        btnPark.setEnabled(false);
        btnOil.setEnabled(false);
        btnVideo.setEnabled(false);
        btnFee.setEnabled(false);
        btnDuState.setEnabled(false);
        btnSimpleMap.setEnabled(false);
        btnExpand.setEnabled(false);
    }

    public void unlock(){
        btnPark.setEnabled(true);
        btnOil.setEnabled(true);
        btnVideo.setEnabled(true);
        btnFee.setEnabled(true);
        btnDuState.setEnabled(true);
        btnSimpleMap.setEnabled(true);
        btnExpand.setEnabled(true);
    }

    public interface OnCheckedListener{
        void onCheckedChange(int oldPos, int newPos);
        void onExpanded();
    }

}
