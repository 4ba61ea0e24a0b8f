/*
 * Popup window that lists SelectMenuItem rows above or below an anchor view, like a spinner
 * dropdown. Items go into a CheckedListAdapter backed by a list the constructor creates; tapping
 * an unchecked row makes it the only checked item, tells the OnSelectMenuPopupListener and
 * dismisses the popup. show() measures the inflated layout, picks the side of the anchor with more
 * room, fixes or clamps the list height, points an arrow at the anchor's centre and picks an enter
 * animation before showing at a screen position. update() repeats the position and height work for
 * a popup that is already open.
 */
package com.alnelix.android.gw.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.R;

import java.util.ArrayList;

/**
 * 스피너의 팝업형태로 사용할수 있도록 만들었다. 아답터는 SelectMenuItem 아답터를 쓴다
 */
public class SelectMenuPopup extends CommonPopupWindow {
    /**
     * Values for setAnimStyle; ANIM_AUTO is set in the constructor and picks left, centre or right
     * from where the arrow falls on screen.
     */
    protected static final int ANIM_GROW_FROM_LEFT = 1;
    protected static final int ANIM_GROW_FROM_RIGHT = 2;
    protected static final int ANIM_GROW_FROM_CENTER = 3;
    protected static final int ANIM_REFLECT = 4;
    protected static final int ANIM_AUTO = 5;

    private final ImageView mArrowUp;
    private final ImageView mArrowDown;
    private final LayoutInflater inflater;
    private final Context context;
    private final View root;
    private CheckedListAdapter actionAdapter;
    private ListView listView;
    private LinearLayout mainLayout;

    private OnSelectMenuPopupListener listener;
    /**
     * When false, the adapter hides each row's checkbox, but tapping a row still changes the
     * checked item.
     */
    private boolean checkedBoxEnable = true; //기본값은 check박스가 사용 가능
    /**
     * When true, show() sizes the list to the height of all its items instead of clamping it to
     * the space next to the anchor.
     */
    private boolean heightWrapContent = false; //기본값은 사이즈가 match_parent 아니면 auto
    private int animStyle;

    public interface OnSelectMenuPopupListener {
        public void onSelectMenuChecked(SelectMenuItem actionItem);
    }

    public SelectMenuPopup(View anchor) {
        this(anchor, null);
    }

    public SelectMenuPopup(View anchor, OnSelectMenuPopupListener listener) {
        super(anchor);
        context   = anchor.getContext();
        inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; show() gives it WRAP_CONTENT layout params before measuring.
        root      = (ViewGroup) inflater.inflate(R.layout.popup_select_menu, null);
        mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
        mArrowUp   = (ImageView) root.findViewById(R.id.arrow_up);
        setContentView(root);
        mainLayout = (LinearLayout) root.findViewById(R.id.mainLayout);

        // The adapter owns the item list from here on; addActionItem and clearActionItem change it
        // through the adapter.
        actionAdapter = new CheckedListAdapter(context, R.layout.popup_select_menu_action_item, new ArrayList<SelectMenuItem>());
        listView = (ListView) root.findViewById(R.id.checkListView);
        listView.setAdapter(actionAdapter);

        animStyle = ANIM_AUTO;

        this.listener = listener;
    }

    public void setCheckBoxEnable(boolean enable) {
        checkedBoxEnable = enable;
    }

    /**
     * 해당 메뉴 높이가 아이템들의 개수의 높이의 총합에 따라 달려져야 한다, 기본값은 false., 스피너에서 볼때 스크롤 발생을 해야 하기 때문에
     * true 일때는 사이즈가 리스트 총개수에 높이로 고정 타입이 되버린다
     */
    public void setHeightWrapContent(boolean bo) {
        heightWrapContent = bo;
    }

    public void setProgressEnable(boolean enable) {
        // The view is looked up on each call; true shows it, and false removes it from the layout.
        View progressView = root.findViewById(R.id.view_progresss);
        if(enable) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnSelectMenuPopupListener listener) {
        this.listener = listener;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /**
     * Appends to the end of the adapter's list; the list redraws if the popup is already showing.
     */
    public void addActionItem(SelectMenuItem action) {
        if(actionAdapter == null) {
            return;
        }

        actionAdapter.add(action);
        actionAdapter.notifyDataSetChanged();
    }

    public void clearActionItem() {
        if(actionAdapter == null) {
            return;
        }

        actionAdapter.clear();
        actionAdapter.notifyDataSetChanged();
    }

    public boolean isEmptyActionItem() {
        if(actionAdapter == null) {
            return true;
        }
        return actionAdapter.isEmpty();
    }

    /**
     * 팝업 뷰를 위에 방향에서 앵커위에 출력할지 아래쪽 입력할지를 결정한다
     */
    public void show() {
        preShow();
        boolean showUp = false;

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // Anchor bounds in screen coordinates; e.g. left 340, top 1200, width 400 and height 100
        // give centerX 540 and bottom 1300.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        //팝업 레이아웃 사이즈 구하기 위해서 패키징 해본다,
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measures the whole popup to learn its natural width and height before placing it.
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();    //팝업 레이아웃  높이
        int rootWidth  = root.getMeasuredWidth();    //팝업 레이아웃  너비

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Centres the popup on the anchor: centerX 540 and rootWidth 400 give xPos 340.
        int xPos = anchorRect.centerX() - (rootWidth / 2); //팝업창 x좌표
        int yPos;

        int nTop = anchorRect.top; //윈도우 뷰 상단 y좌표
        int nBottom = screenHeight - anchorRect.bottom; //윈도우 뷰 하단 y좌표

        // The popup opens on the side with more room: with screen height 1920 and anchor bottom
        // 1300, nBottom is 620, less than nTop 1200, so it opens above; equal space opens below.
        showUp = nTop > nBottom ? true : false;

        final ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        if (heightWrapContent) { //리스트가 총개수의 높이로 고정이 되기 때문에
            int count = actionAdapter.getCount();
            View view;
            ImageView arrow;
            if(showUp) {
                arrow = mArrowDown;
            } else {
                arrow = mArrowUp;
            }

            //화살표 높이와
            int nArrowHeight = arrow.getMeasuredHeight();
            //메뉴 아이템 한개의 높이는 같으므로 하나만 가져와
            view = inflater.inflate(R.layout.popup_select_menu_action_item, null);
            // Every row uses one layout, so one inflated sample gives the row height; e.g. 5 items
            // at 48 px plus a 16 px arrow make 256.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int nMenuHeight = view.getMeasuredHeight();
            //메뉴높이에 화살표 높이 더하기
            int nTotalHeight = nMenuHeight * count + nArrowHeight;

            //이제 좌표을 구한다.
            if(showUp) {
                // The popup's top sits nTotalHeight above the anchor: 1200 - 256 = 944.
                yPos = nTop-nTotalHeight; //화살표 영역, 전체 메뉴 아이템의 높이 더한것
            } else {
                yPos = anchorRect.bottom; //앵커 하단에 세팅
            }

            // The list then takes its full content height, with no clamp to the screen.
            mainLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Top Orientation
            if (showUp) {
                // Too tall to fit above: with rootHeight 1500 and nTop 1200, the popup starts at y
                // 15 and the list is capped at 1200 - 100 = 1100 for a 100 px anchor.
                if (rootHeight > nTop) {
                    yPos = 15;
                    mainLayoutParams.height = nTop - anchor.getHeight();
                } else {
                    yPos = anchorRect.top - rootHeight;
                }
            } else {
                // Bottom Orientation
                yPos = anchorRect.bottom;
                // Too tall to fit below: the list height is capped to nBottom, e.g. 620, and the
                // list scrolls inside it.
                if(rootHeight > nBottom) {
                    mainLayoutParams.height = nBottom;
                }
            }
        }

        // The arrow offset is relative to the popup's left edge: 540 - 340 = 200.
        showArrow(showUp ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - xPos);

        // Receives the anchor centre in screen coordinates, not the popup-relative offset given to
        // showArrow.
        setAnimationStyle(screenWidth, anchorRect.centerX(), showUp);

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     *
     * 스피너나 콤보 박스 역활을 할때 값을 세팅하기 위해서 기존의 윈도우에 높이가 사이즈가 고정이
     * 되어져 있기 때문에 값을 업데이트해서 아답터의 값을 보고 다시 재설정 한다
     */
    public void update() {
        // Unlike show(), update has no heightWrapContent branch and leaves the arrow and animation
        // as they were; it only recomputes the position and the height cap, then resizes the open
        // window.
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        //팝업 레이아웃 사이즈 구하기 위해서 패키징 해본다,
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = root.getMeasuredHeight();    //팝업 레이아웃  높이
        int rootWidth  = root.getMeasuredWidth();    //팝업 레이아웃  너비

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos = anchorRect.centerX() - (rootWidth / 2); //팝업창 x좌표
        int yPos;

        int nTop = anchorRect.top; //윈도우 뷰 상단 y좌표
        int nBottom = screenHeight - anchorRect.bottom; //윈도우 뷰 하단 y좌표

        // Same rule as show(): the popup goes above only when there is strictly more room above.
        boolean showUp = nTop > nBottom ? true : false;

            // Top Orientation
        if (showUp) {
            if (rootHeight > nTop) {
                yPos = 15;
                mainLayout.getLayoutParams().height = nTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Bottom Orientation
            yPos = anchorRect.bottom;
            if(rootHeight > nBottom) {
                mainLayout.getLayoutParams().height = nBottom;
            }
        }

        // Measured again after the height cap, so window.update gets the capped height.
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.update(xPos, yPos, rootWidth, root.getMeasuredHeight());
    }

    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        // arrowPos is the arrow's left edge on screen: 540 - 20 / 2 = 530 for a 20 px arrow.
        int arrowPos = requestedX - mArrowUp.getMeasuredWidth()/2;

        // An animStyle outside the five constants matches no case, so the window keeps its current
        // animation.
        switch (animStyle) {
            case ANIM_GROW_FROM_LEFT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case ANIM_GROW_FROM_RIGHT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case ANIM_GROW_FROM_CENTER:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case ANIM_REFLECT:
                window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;

            case ANIM_AUTO:
                // Splits the screen into quarters: with screenWidth 1080, an arrowPos up to 270
                // grows from the left, 271 to 809 from the centre, and 810 and beyond from the
                // right.
                if (arrowPos <= screenWidth/4) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4)) {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }

                break;
        }
    }

    /**
     * 화살표 안보이게 설정, 화살표 방향은 어차피 리스트 작성으로 나올때 위 아래 방향을 알고 있다
     *
     * @param whichArrow the resource id of the arrow in the popup layout
     * @param requestedX the distance in pixels from the leftmost x boundary
     */
    private void showArrow(int whichArrow, int requestedX) {
        // Any id other than arrow_up selects the down arrow.
        final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

        final int arrowWidth = mArrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

        // Centres the arrow on requestedX: 200 - 20 / 2 = 190 px left margin, with the width taken
        // from mArrowUp for both arrows.
        param.leftMargin = requestedX - arrowWidth / 2;

        // INVISIBLE rather than GONE, so the hidden arrow keeps its space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }

    class CheckedListAdapter extends ArrayAdapter<SelectMenuItem>
    {
        private ArrayList<SelectMenuItem> items;
        private int textViewResourceId;
        private LayoutInflater inflater;
        private int selectPosition = -1;

        CheckedListAdapter(Context context, int textViewResourceId, ArrayList<SelectMenuItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.textViewResourceId = textViewResourceId;
            inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ArrayList<SelectMenuItem> getItems() {
            return items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list passes one, and inflates the item layout
            // otherwise.
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(textViewResourceId, null);
            }

            final SelectMenuItem item = getItem(position);

            if (item != null) {
                ImageView imageView = (ImageView) v.findViewById(R.id.icon);
                TextView titleView = (TextView) v.findViewById(R.id.title);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);

                // Depth indents the row by (depth + 1) * 5 px, e.g. depth 2 gives 15; depth 0
                // clears the padding, and an item without depth leaves the row's padding as it
                // was.
                if(item.hasDepth()) {
                    if(item.getDepth() > 0) {
                        int depthPadding = (item.getDepth()+1)*5;
                        v.setPadding(depthPadding, 0,0,0);
                    } else {
                        v.setPadding(0,0,0,0);
                    }
                }

                if (item.getIcon() != null) { //이미지가 있는경우 이미지 설정, 없으면 표시 안하기 위해
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(item.getIcon());
                } else {
                    imageView.setVisibility(View.GONE);
                }

                if (item.getTitle() != null) { //제목이 있는 경우에만 제목 설정
                    titleView.setText(item.getTitle());
                }

                if(checkedBoxEnable) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                // The checkbox only shows state; taps go to the row's click listener below.
                checkBox.setClickable(false);
                if (item.isChecked()) { //메뉴 아이템이 선택이 되어져 있어야 하는 상태
                    checkBox.setChecked(true);
                    selectPosition = position;
                } else {
                    checkBox.setChecked(false);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already checked row does nothing and leaves the popup open.
                        if (item.isChecked()) {
                            return ;
                        }

                        // Unchecks every item first, so exactly one stays checked after the tap.
                        for (int i = 0; i < getCount(); i++) {
                            SelectMenuItem other = getItem(i);
                            if (other != null) {
                                other.setChecked(false);
                            }
                        }

                        item.setChecked(true);
                        // Redraws the rows so the old checkbox clears and the new one shows as
                        // checked.
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onSelectMenuChecked(item); //선택된 액션아이템 클래스 넘기자
                        }

                        // Closes the popup after the listener has been told of the new choice.
                        dismiss();
                    }
                });
            }

            return v;
        }
    }
}
