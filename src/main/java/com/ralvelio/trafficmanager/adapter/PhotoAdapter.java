/*
 * Shows a grid of picked photo paths with a trailing add tile, capped at five images. Each bind
 * chooses the tile kind from the list size and position: either a photo with a delete button, or
 * the add tile. The add tile asks for camera and storage permission and then opens the Matisse
 * picker for the remaining slots. The list is the caller's own, shared by reference, and deletes
 * remove from it directly. Picked images come back to the hosting activity's result under request
 * code 1, not through this adapter.
 */
package com.ralvelio.trafficmanager.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.view.Glide4Engine;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private List<String> mData;
    private Context mContext;
    /**
     * Upper limit of photos; both the add-tile rule in getItemCount and the picker's selection
     * count derive from it.
     */
    private final int max = 5;

    public PhotoAdapter(Context mContext, List<String> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every item uses the same layout; the tile kind is decided at bind time, not by view
        // type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        //先把各个事件重置
        viewHolder.photo.setOnClickListener(null);
        viewHolder.del.setOnClickListener(null);
        // When the list is full, every position is a photo: with 5 paths getItemCount is 5 and no
        // add tile exists.
        if (mData.size() == max) {
            viewHolder.del.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mData.get(position)).into(viewHolder.photo);
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. notifyDataSetChanged rebinds
                    // every tile, so the remaining tiles capture their new positions.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else if (mData.isEmpty()) {
            Glide.with(mContext).load(R.drawable.icon_addimg).into(viewHolder.photo);
            viewHolder.del.setVisibility(View.GONE);
            viewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext must be a FragmentActivity here, and an Activity for Matisse, or
                    // the casts throw.
                    new RxPermissions((FragmentActivity) mContext)
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        // The pick count is max minus the current size, so 0
                                        // photos allow 5 and 3 photos allow 2. Camera shots are
                                        // stored through the named file provider.
                                        Matisse.from(((Activity) mContext))
                                                .choose(MimeType.ofImage())
                                                .maxSelectable(max - mData.size())
                                                .capture(true)
                                                .captureStrategy(new CaptureStrategy(true, "com.ralvelio.trafficmanager.fileprovider"))
                                                .gridExpectedSize(mContext.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .thumbnailScale(0.8f)
                                                .imageEngine(new Glide4Engine())
                                                .forResult(1);
                                    } else {
                                        // A denied permission only shows a toast; the tile stays
                                        // as it was.
                                        Toast.makeText(mContext.getApplicationContext(), "请打开权限", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        } else if (position == mData.size()) {
            Glide.with(mContext).load(R.drawable.icon_addimg).into(viewHolder.photo);
            viewHolder.del.setVisibility(View.GONE);
            viewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mData.size() <= max) {
                        new RxPermissions((FragmentActivity) mContext)
                                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            Matisse.from(((Activity) mContext))
                                                    .choose(MimeType.ofImage())
                                                    .maxSelectable(max - mData.size())
                                                    .capture(true)
                                                    .captureStrategy(new CaptureStrategy(true, "com.ralvelio.trafficmanager.fileprovider"))
                                                    .gridExpectedSize(mContext.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                    .thumbnailScale(0.8f)
                                                    .imageEngine(new Glide4Engine())
                                                    .forResult(1);
                                        } else {
                                            Toast.makeText(mContext.getApplicationContext(), "请打开权限", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), "最多上传" + max + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // In a list of one to four paths, positions before the end show that photo with its
            // delete button.
            viewHolder.del.setVisibility(View.VISIBLE);
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
            Glide.with(mContext).load(mData.get(position)).into(viewHolder.photo);
        }
    }

    @Override
    public int getItemCount() {
        // Full means exactly max; the picker is never given more than what is left.
        return mData.size() == max ? mData.size() : mData.size() + 1;
    }

    /**
     * Holds the photo image and the delete overlay of one tile; both ids must exist in the tile
     * layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ImageView del;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.ivPhoto);
            del = view.findViewById(R.id.ivDel);
        }
    }
}
