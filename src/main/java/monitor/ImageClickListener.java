/*
 * Opens the image detail screen for one list item when its card is tapped, passing the item's url,
 * title and content as string extras.
 */
package monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.wechat.ResultInfo;

import com.valvitra.utils.DragAndZoomImg;

/**
 *OnClick  图片详情页面
 */
public final class ImageClickListener implements View.OnClickListener{

    public final ResultInfo item;
    public final ImageAdapter adapter;

    public ImageClickListener(ImageAdapter adapter, ResultInfo item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is the hosting FragmentActivity, so starting an activity from it
        // needs no new-task flag.
        Intent intent = new Intent(adapter.context, DragAndZoomImg.class);
        Bundle extras = new Bundle();
        extras.putString("ImgFileName", item.url);
        extras.putString("Account", item.title);
        extras.putString("DetectorResult", item.content);
        intent.putExtras(extras);
        adapter.context.startActivity(intent);
    }
}
