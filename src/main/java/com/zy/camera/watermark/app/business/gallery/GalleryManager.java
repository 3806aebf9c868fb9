/*
 * Keeps one shared, newest-first list of the files in the photo and record folders under
 * MediaFileHelper's base path, tracks which of them are selected, and deletes chosen files.
 * loadMedia scans both folders on an io thread, then on the main thread replaces the list's
 * contents and calls the listener's onLoaded. The selection methods flip MediaItem flags and keep
 * selectedCount and allSelected in step, then refresh the adapter or button text on the main
 * thread. deleteItems removes files off the main thread and drops them from the list before
 * calling onDeleted. getItems hands out that same list object, so holders see each reload and
 * deletion.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.t.base.util.DisplayUtils;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.application.MainApplication;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryManager {

    /**
     * Created lazily by getInstance; clearInstance drops it, so the next call builds a manager
     * with an empty list and zeroed counters.
     */
    private static GalleryManager instance;
    Context context;
    GalleryListener listener;

    /**
     * Flipped by toggleAll, cleared by deselectAll, and set by toggleSelect's check of whether
     * every item is selected.
     */
    boolean allSelected = false;
    boolean loaded = false;
    boolean loading = false;
    /**
     * Changed one step at a time by toggleSelect and single deletes, and reset to 0 or
     * items.size() by the bulk operations.
     */
    int selectedCount = 0;
    /**
     * Never reassigned; only its contents change, so references taken from getItems stay current.
     */
    List<MediaItem> items = new ArrayList<>();

    /**
     * Shared by extractFrame and getVideoDuration; each call sets its own data source before
     * reading.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Double-checked locking; the same instance is returned until clearInstance is called.
     */
    public static GalleryManager getInstance() {
        if (instance == null) {
            synchronized (GalleryManager.class) {
                if (instance == null) {
                    instance = new GalleryManager();
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    private GalleryManager() {
        // Holds the application context, so no caller's context is kept by the singleton.
        this.context = MainApplication.getInstance().getApplicationContext();
    }

    /**
     * 加载相册媒体列表
     */
    public void loadMedia() {
        // A call made while a scan is running returns at once; the running scan still delivers a
        // single onLoaded.
        if (loading) {
            return;
        }
        loading = true;
        // isLoaded reports false from here until the main-thread step of the scan runs.
        loaded = false;
        // Filled off the main thread; getItems' live list takes it on the main thread, just
        // before onLoaded.
        final List<MediaItem> found = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> mapStringObservableEmitter) {
                // Built by plain string concatenation, so the folder names are appended directly
                // to getBasePath's string.
                File photoDir = new File(MediaFileHelper.getBasePath() + "photo");
                File videoDir = new File(MediaFileHelper.getBasePath() + "record");
                // listFiles returns null when the folder is missing or not a directory, and that
                // folder then adds nothing.
                if (photoDir.listFiles() != null) {
                    for (File itemFile : photoDir.listFiles()) {
                        MediaItem item = new MediaItem(itemFile.getAbsolutePath(), true);
                        found.add(item);
                    }
                }
                if (videoDir.listFiles() != null) {
                    for (File itemFile : videoDir.listFiles()) {
                        String videoPath = itemFile.getAbsolutePath();
                        // A video whose frame can't be read (extractFrame returns null) is left
                        // out of the list entirely, and its duration is never read.
                        Bitmap thumb = extractFrame(videoPath);
                        if (thumb != null) {
                            int duration = getVideoDuration(videoPath);
                            MediaItem item = new MediaItem(itemFile.getAbsolutePath(), false);
                            item.setThumbnail(thumb);
                            item.setDuration(duration);
                            found.add(item);
                        }
                    }
                }
                // 按修改时间降序排序
                Collections.sort(found, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        MediaItem m1 = (MediaItem) o1;
                        MediaItem m2 = (MediaItem) o2;
                        File f1 = new File(m1.getPath());
                        File f2 = new File(m2.getPath());
                        // Arguments are swapped for descending order: m1 modified at 1000 and m2
                        // at 2000 gives Long.compare(2000, 1000) = 1, so m2 comes first; photos
                        // and videos interleave by time.
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                });
                // The empty string only triggers the main-thread step; its value is ignored.
                mapStringObservableEmitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                loaded = true;
                loading = false;
                // The list is cleared and refilled in place instead of being replaced, keeping
                // outside references valid.
                items.clear();
                items.addAll(found);
                if (listener != null) {
                    // The listener receives the live list, not a copy.
                    listener.onLoaded(items);
                }

            }
        });
    }

    /**
     * 列表是否加载完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 获取相册数据
     */
    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * 获取已选中数量
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * 获取选中条目
     */
    public List<MediaItem> getSelectedItems() {
        // Built fresh on each call in list order by reading each item's flag; selectedCount is not
        // consulted.
        List<MediaItem> selectItems = new ArrayList<>();
        for (MediaItem item : items) {
            if (item.isSelected()) {
                selectItems.add(item);
            }
        }
        return selectItems;
    }

    /**
     * 展示封面
     */
    public void showCover(ImageView cover) {
        if (items.isEmpty()) {
            cover.setImageResource(R.mipmap.img_dafault);
        } else {
            // Index 0 is the newest file after loadMedia's sort.
            MediaItem last = items.get(0);
            if (!last.isVideo()) {
                cover.setImageBitmap(last.getThumbnail());
            } else {
                int screenWidth = DisplayUtils.getScreenWidth(context);
                // For example, a 1080 px wide screen gives 1080 / 12.857 ≈ 84.0, so an 84 px
                // square, centre-cropped in RGB_565.
                int coverSize = (int) (1.0F * screenWidth / 12.857F);
                Picasso.with(context).load(new File(last.getPath()))
                        .resize(coverSize, coverSize)
                        .centerCrop()
                        .placeholder(R.mipmap.img_dafault)
                        .config(Bitmap.Config.RGB_565).noFade()
                        .into(cover);
            }
        }
    }

    /**
     * 切换条目选择状态
     *
     * @param position 位置
     * @param adapter  数据适配器
     * @param view     按钮
     */
    public void toggleSelect(int position, GalleryAdapter adapter, TextView view) {
        // Flag and count change at once on the calling thread; position must be a valid index into
        // items.
        MediaItem item = items.get(position);
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        adapter.updateItem(position, "111");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanObservableEmitter) {
                // Starts true and becomes false at the first unselected item, so the button shows
                // the cancel text only when every item is selected.
                boolean temp = true;
                for (MediaItem item : items) {
                    if (!item.isSelected()) {
                        temp = false;
                        break;
                    }
                }
                booleanObservableEmitter.onNext(temp);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                allSelected = aBoolean;
                if (aBoolean) {
                    view.setText(context.getResources().getString(R.string.gallery_cancel));
                } else {
                    view.setText(context.getResources().getString(R.string.gallery_all));
                }
            }
        });
    }

    /**
     * 切换所有条目选择状态
     *
     * @param adapter 数据适配器
     * @param all     "全选|取消全选"
     * @param count   "已选n个"
     */
    public void toggleAll(GalleryAdapter adapter, TextView all, TextView count) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanObservableEmitter) {
                // For example, 5 items with 2 selected and allSelected false: allSelected becomes
                // true, all 5 are selected and selectedCount becomes 5; pressing again clears them
                // all and sets 0.
                allSelected = !allSelected;
                for (MediaItem item : items) {
                    item.setSelected(allSelected);
                }
                if (allSelected) {
                    selectedCount = items.size();
                } else {
                    selectedCount = 0;
                }
                booleanObservableEmitter.onNext(allSelected);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isAll) {
                adapter.refresh();
                // Shows the count followed by a space and the localized label, e.g. "5 " plus that
                // string.
                count.setText(selectedCount + " " +
                        context.getResources().getString(R.string.gallery_select_conetent));
                if (isAll) {
                    all.setText(context.getResources().getString(R.string.gallery_cancel));
                } else {
                    all.setText(context.getResources().getString(R.string.gallery_all));
                }
            }
        });
    }

    /**
     * 取消所有条目选择状态
     *
     * @param adapter 适配器
     */
    public void deselectAll(GalleryAdapter adapter) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanObservableEmitter) {
                // Always clears, whatever the current state; only the adapter is refreshed
                // afterwards.
                allSelected = false;
                for (MediaItem item : items) {
                    item.setSelected(allSelected);
                }
                selectedCount = 0;
                booleanObservableEmitter.onNext(allSelected);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                adapter.refresh();
            }
        });
    }

    /**
     * 删除条目
     *
     * @param isOne    是否是单个
     * @param position 当单个删除时传递的位置
     */
    public void deleteItems(boolean isOne, int position) {
        // Gathered and deleted off the main thread, left out of the live list on the main thread.
        final List<MediaItem> list = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> booleanObservableEmitter) {
                // Single mode takes just the item at position; bulk mode gathers every selected
                // item and resets selectedCount to 0 before the loop.
                if (isOne) {
                    list.add(items.get(position));
                } else {for (MediaItem item : items) {
                        if (item.isSelected()) {
                            list.add(item);
                        }
                    }
                    selectedCount = 0;
                }
                for (MediaItem item : list) {
                    // The isOne test keeps bulk mode from decrementing after the reset; a single
                    // selected item brings a count of 3 down to 2.
                    if (isOne && item.isSelected()) {
                        selectedCount--;
                    }
                    File mediaFile = new File(item.getPath());
                    mediaFile.delete();
                    // Asks the media scanner to rescan the path so the system's media index
                    // reflects the deletion.
                    MediaScannerConnection.scanFile(context, new String[]{item.getPath()}, null, null);
                }
                booleanObservableEmitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Runs on the main thread, so the live list shrinks only after the files have been
                // deleted, and the listener receives the remaining items.
                items.removeAll(list);
                if (listener != null) {
                    listener.onDeleted(items);
                }
            }
        });
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception is caught and printed and null is returned, which makes loadMedia skip that
     * video.
     */
    private Bitmap extractFrame(String sour) {
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(sour);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Called only after extractFrame succeeded for the same path; the metadata string is parsed as
     * an int, e.g. "15300" gives 15300, and a null or empty value gives 0.
     */
    final int getVideoDuration(String pVideoPath) {
        retriever.setDataSource(pVideoPath);
        String sDuration = retriever.extractMetadata(9);
        int duration = 0;
        if (!TextUtils.isEmpty(sDuration)) {
            duration = Integer.parseInt(sDuration);
        }
        return duration;
    }

}
