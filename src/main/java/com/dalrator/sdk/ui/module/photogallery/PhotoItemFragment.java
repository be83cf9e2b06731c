/*
 * Shows one zoomable gallery photo. newInstance stores the item's id and time as string arguments,
 * and onCreate reads them back. onCreateView then builds the album-photo image request from them,
 * loads the image and attaches a PhotoViewAttacher for zooming, whose tap listener closes the
 * activity. Passing plain strings in the arguments lets the framework recreate the fragment
 * without the Item object.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.view.photoview.PhotoViewAttacher;

public class PhotoItemFragment extends Fragment {

    private String itemId;
    private String time;
    private SpotliveImageView imageView;
    private PhotoViewAttacher zoomHelper;

    public static PhotoItemFragment newInstance(Item item) {
        PhotoItemFragment itemFragment = new PhotoItemFragment();
        Bundle args = new Bundle();
        args.putString("itemId", item.getItemId() + "");
        args.putString("time", item.getTime());
        itemFragment.setArguments(args);
        return itemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing when the fragment is created without newInstance; the fields then
        // stay null.
        itemId = getArguments() == null ? null : getArguments().getString("itemId");
        time = getArguments() == null ? null : getArguments().getString("time");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(ResourceIds.getId("R.layout.com_dalrator_sdk_ui_stage_base_aygalleryactivity_item"), container, false);
        imageView = (SpotliveImageView) itemView.findViewById(ResourceIds.getId("R.id.ayGalleryItemImage"));
        ImageRequest imageRequest = AppEngine.createImageRequest(itemId, "0", AppConfig.imageType, "albumphoto", "0_0");
        String imageUrl = AppEngine.buildImageUrl(null, time, imageRequest);
        imageView.loadImage("true", imageUrl, imageRequest, null, Integer.valueOf(AppConfig.defaultImageResId), true);
        zoomHelper = new PhotoViewAttacher(imageView); // 缩放
        // A tap on the image, as opposed to a drag or zoom, finishes the hosting activity.
        zoomHelper.setOnViewTapListener(new TapExitListener(this));
        return itemView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
