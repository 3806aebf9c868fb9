/*
 * Shows the gallery's media items as a four-column grid with a full-screen pager over it, and
 * switches among three modes: plain grid, select mode and preview. Both adapters are built from
 * GalleryManager.getItems(). GalleryManager also holds the selection and is passed the grid
 * adapter whenever selections are toggled or cleared. Load and delete results arrive through the
 * GalleryListener callbacks, and cell taps arrive through GalleryItemListener. The previewing flag
 * and the adapter's select mode decide what updateTitleBar draws and what Back, Share and Delete
 * act on, and currentIndex tracks the pager page for preview share and delete.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.t.tvk.hwg.AdManager;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.BaseActivity;
import com.zy.watermark.camera.app.util.Analytics;
import com.zy.watermark.camera.app.util.FileUriHelper;
import com.zy.watermark.camera.app.view.NewGridManager;

import java.util.List;

public class GalleryActivity extends BaseActivity implements View.OnClickListener,GalleryItemListener,GalleryListener {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView selectButton,shareButton,deleteButton;
    private LinearLayout bottomBar;
    private GalleryAdapter gridAdapter;
    TextView titleView;
    private ImageView backIcon;
    private ViewPager viewPager;
    private GalleryPagerAdapter pagerAdapter;
    /**
     * True while the pager covers the grid. Back, Share, Delete and the title bar all check it
     * before select mode.
     */
    boolean previewing=false;
    /**
     * Index into GalleryManager's item list of the page on screen, set by onPreview and
     * onPageSelected. For example, index 2 of 10 items shows 3/10 in the title.
     */
    int currentIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initViews();
    }

    /**
     * The listener is registered first. If items are not loaded yet, both adapters stay null until
     * onLoaded binds them. This is why the back paths and Select null-check gridAdapter.
     */
    private void initViews() {
        GalleryManager.getInstance().setListener(this);
        selectButton= (TextView) findViewById(R.id.gallery_select);
        recyclerView= (RecyclerView) findViewById(R.id.gallery_recyclerview);
        recyclerView.setLayoutManager(new NewGridManager(this,4));
        emptyLayout= (LinearLayout) findViewById(R.id.gallery_no_ll);
        shareButton= (TextView) findViewById(R.id.gallery_share);
        deleteButton= (TextView) findViewById(R.id.gallery_delete);
        bottomBar= (LinearLayout) findViewById(R.id.gallery_bottom);
        backIcon= (ImageView) findViewById(R.id.title_back);
        viewPager= (ViewPager) findViewById(R.id.gallery_viewpager);
        titleView= (TextView) findViewById(R.id.title_title);
        findView(R.id.title_back_re).setOnClickListener(this);
        selectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if(GalleryManager.getInstance().isLoaded())bindAdapters();
        // The page listener is attached once here and keeps currentIndex and the counter in step
        // with swipes.
        registerPageListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back on the title bar unwinds one level at a time: preview first, then select mode,
            // and only then does it close the activity. onKeyDown follows the same order for the
            // hardware key.
            case R.id.title_back_re:
                if (previewing){
                    previewing=false;
                    updateTitleBar();
                    // The pager is only hidden, not cleared, so the next onPreview just shows it
                    // again and moves it to the tapped position.
                    viewPager.setVisibility(View.GONE);
                }else if(gridAdapter!=null&& gridAdapter.isSelectMode()){
                    gridAdapter.toggleSelectMode();
                    updateTitleBar();
                    GalleryManager.getInstance().deselectAll(gridAdapter);
                }else {
                    finish();
                }
                break;
            case R.id.gallery_select:
                // Nothing to select until the items have loaded.
                if (gridAdapter == null) break;
                // The first tap enters select mode, and updateTitleBar then relabels the button
                // with the all-text. Later taps go to GalleryManager.toggleAll, together with the
                // button and the title view.
                if (!gridAdapter.isSelectMode()){
                    gridAdapter.toggleSelectMode();
                    Analytics.logEvent("gallery_select");
                    updateTitleBar();
                }else {
                    GalleryManager.getInstance().toggleAll(gridAdapter,selectButton,titleView);
                }
                break;
            case R.id.gallery_share:
                Analytics.logEvent("gallery_share");
                // Shares the item on screen in preview, or the first selected item in the grid.
                shareSelected();
                Prefs.getLong(this, "photo_share_time", 0L);
                // Stores the current time in milliseconds under photo_share_time once the chooser
                // has been started.
                Prefs.putLong(this, "photo_share_time", System.currentTimeMillis());
                break;
            case R.id.gallery_delete:
                Analytics.logEvent("gallery_delete");
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // The dialog opens only when there is something to delete: the page in preview, or at
        // least one selected grid item. Otherwise the tap does nothing.
        if (previewing||!GalleryManager.getInstance().getSelectedItems().isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            AlertDialog alertDialog = builder.setTitle(getResources().getString(R.string.gallery_delete_dialog_title))
                    .setMessage(getResources().getString(R.string.gallery_delete_dialog_content))
                    .setPositiveButton(getResources().getText(R.string.gallery_delete_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // previewing and currentIndex are read when Yes is pressed, not when
                            // the dialog was opened.
                            GalleryManager.getInstance().deleteItems(previewing,currentIndex);
                            notifyDeleteEvent();
                        }
                    })
                    .setNegativeButton(getResources().getText(R.string.gallery_delete_dialog_no), new DialogInterface.OnClickListener() {
                        // Left empty; the dialog still closes, as AlertDialog does for any of its
                        // buttons.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            alertDialog.show();
            // getButton only returns the buttons once the dialog has been shown, so the colours
            // are set after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.delete_dialog_yes));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.delete_dialog_no));
        }
    }

    /**
     * After a confirmed delete, asks AdManager to show an ad over this activity.
     */
    final void notifyDeleteEvent() {
        AdManager.getInstance().showAd(this);
    }

    /**
     * The preview shares the item on screen. In the grid only the first selected item is sent, as
     * a single EXTRA_STREAM, typed video/* for a video (whose isVideo() is false, see MediaItem's
     * readers) and image/* for a photo.
     */
    private void shareSelected() {
        if (previewing){
            // currentIndex comes from the pager, which pages through the same item list, so it
            // indexes getItems() directly.
            MediaItem mediaItem = GalleryManager.getInstance().getItems().get(currentIndex);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mediaItem.isVideo() ? "image/*" : "video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUri(this,mediaItem.getPath()));
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.gallery_share)));
        }else {
            List<MediaItem> list = GalleryManager.getInstance().getSelectedItems();
            if(!list.isEmpty()){
                MediaItem mediaItem = list.get(0);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(mediaItem.isVideo() ? "image/*" : "video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUri(this,mediaItem.getPath()));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.gallery_share)));
            }
        }
    }

    /**
     * With no items, neither adapter is built, so they stay null on first load; the empty view
     * shows and Select is greyed out and made unclickable. With items, both adapters are rebuilt
     * and the empty view is hidden.
     */
    private void bindAdapters(){
        if(GalleryManager.getInstance().getItems().isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            selectButton.setTextColor(getResources().getColor(R.color.gallery_select_no));
            selectButton.setClickable(false);
        }else{
            emptyLayout.setVisibility(View.GONE);
            selectButton.setTextColor(getResources().getColor(R.color.gallery_select_yes));
            selectButton.setClickable(true);
            // The grid adapter gets this activity as its GalleryItemListener, so cell taps come
            // back to onPreview and onToggleSelect.
            gridAdapter =new GalleryAdapter(this, GalleryManager.getInstance().getItems(),this);
            recyclerView.setAdapter(gridAdapter);
            pagerAdapter=new GalleryPagerAdapter(this,GalleryManager.getInstance().getItems());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onLoaded(List<MediaItem> list)
    {
        // The list argument is ignored; bindAdapters reads GalleryManager.getItems() again.
        bindAdapters();
    }

    @Override
    public void onDeleted(List<MediaItem> list) {
        if (list.isEmpty()){
            selectButton.setTextColor(getResources().getColor(R.color.gallery_select_no));
            selectButton.setClickable(false);
            emptyLayout.setVisibility(View.VISIBLE);
            if (!previewing){
                // A grid delete needs a non-empty selection, and check marks are only tappable in
                // select mode, so this flip turns select mode off before updateTitleBar reads it.
                gridAdapter.toggleSelectMode();
                updateTitleBar();
            }else {
                // Preview is closed by setting the plain-mode icon, label and hidden bottom bar
                // here directly; the title is set just below.
                previewing=false;
                backIcon.setImageResource(R.mipmap.gallery_close);
                selectButton.setText(getResources().getString(R.string.gallery_select));
                selectButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            }
            titleView.setText(getResources().getString(R.string.gallery_title));
            GalleryManager.getInstance().deselectAll(gridAdapter);
            viewPager.setVisibility(View.GONE);
        }else {
            if (!previewing){
                // For example, 3 items still selected shows the count 3 followed by the selection
                // text.
                titleView.setText(GalleryManager.getInstance().getSelectedCount()+" "+getResources().getString(R.string.gallery_select_conetent));
            }else {
                // The counter uses the new size. For example, currentIndex 4 with 7 items left
                // shows 5/7.
                titleView.setText((currentIndex+1)+"/"+GalleryManager.getInstance().getItems().size());
            }
        }
        // The grid adapter is used here without a null check, so this callback relies on the
        // adapters having been bound.
        gridAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPreview(int position) {
        // position is stored before updateTitleBar so the counter is right. For example, position
        // 0 of 5 items shows 1/5.
        currentIndex=position;
        previewing=true;
        updateTitleBar();
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(position);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToggleSelect(int position) {
        // The adapter and the Select button are passed along with the position. The count is read
        // after the toggle, so it includes this tap.
        GalleryManager.getInstance().toggleSelect(position,gridAdapter,selectButton);
        titleView.setText(GalleryManager.getInstance().getSelectedCount()+" "+getResources().getString(R.string.gallery_select_conetent));
    }

    /**
     * Draws the title bar for the current mode. Preview is checked before select mode, because a
     * thumbnail tap opens preview even during selection; the counter then shows and Select is
     * hidden.
     */
    private void updateTitleBar(){
        if (previewing){
            backIcon.setImageResource(R.mipmap.arrow);
            selectButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            titleView.setText((currentIndex+1)+"/"+GalleryManager.getInstance().getItems().size());
        }else if(gridAdapter!=null&& gridAdapter.isSelectMode()){
            backIcon.setImageResource(R.mipmap.arrow);
            selectButton.setText(getResources().getString(R.string.gallery_all));
            selectButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            titleView.setText(GalleryManager.getInstance().getSelectedCount()+" "+getResources().getString(R.string.gallery_select_conetent));
        }else {
            backIcon.setImageResource(R.mipmap.gallery_close);
            selectButton.setText(getResources().getString(R.string.gallery_select));
            selectButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.gallery_title));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Preview and select mode take the Back key here and never reach super.onKeyDown. A Back
        // in the plain grid, or any other key, goes to super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (previewing){
                previewing=false;
                updateTitleBar();
                viewPager.setVisibility(View.GONE);
                return false;
            }
            if(gridAdapter!=null&& gridAdapter.isSelectMode()){
                gridAdapter.toggleSelectMode();
                updateTitleBar();
                // Same exit from select mode as the title-bar back: flip the mode, redraw the bar,
                // then clear selections through GalleryManager.
                GalleryManager.getInstance().deselectAll(gridAdapter);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerPageListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update currentIndex, so share, delete and the counter follow the page on
                // screen.
                currentIndex=position;
                titleView.setText((currentIndex+1)+"/"+GalleryManager.getInstance().getItems().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
