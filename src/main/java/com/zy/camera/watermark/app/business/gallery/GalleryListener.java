/*
 * Callback for gallery results: items after a load, remaining items after a deletion.
 */
package com.zy.camera.watermark.app.business.gallery;

import java.util.List;

public interface GalleryListener {

    /**
     * 加载成功
     */
    void onLoaded(List<MediaItem> items);

    /**
     * 删除完成
     */
    void onDeleted(List<MediaItem> items);

}
