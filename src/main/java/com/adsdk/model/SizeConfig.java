/*
 * Holds an ad size and type; the setters reject sizes outside the screen width in dp and fall back
 * to per-type defaults. setType should run before setWidth and setHeight, because the fallback
 * reads the current type. For type 0, an out-of-range value is dropped and the field keeps what it
 * held.
 */
package com.adsdk.model;

import com.lorradex.annotation.Keep;
import com.lorradex.app.AppContext;

/**
 * 尺寸配置
 */
@Keep(ids = {0, 1, 347, 1649})
public class SizeConfig {

    public int width;
    public int height;
    public int type;

    // Converts the screen width from pixels to dp, so limits are compared in dp; it is read again
    // on each call.
    private int getMaxSize(){
        int screenWidth = com.lorradex.display.DimenUtil.getScreenWidth(AppContext.getContext());
        int maxSize = com.lorradex.display.DimenUtil.pxToDp(AppContext.getContext(), screenWidth);
        return  maxSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {

        // On a 360 dp screen with type 1, setWidth(400) stores 90, setWidth(0) stores 90, and
        // setWidth(320) stores 320.
        if(width<=0 || width >=getMaxSize()){
            // 超出范围时按类型取默认值，其他类型保持不变
            switch (this.type){
                case 1:
                    this.width = 90;
                    break;
                case 2:
                    this.width = 150;
                    break;
            }
        }else {
            this.width = width;
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        if(height<=0 || height >=getMaxSize() ){
            // 超出范围时按类型取默认值，其他类型保持不变
            switch (this.type){
                case 1:
                    this.height = 90;
                    break;
                case 2:
                    this.height = 150;
                    break;
            }
        }else {
            this.height = height;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Any other value becomes 0, the type for which the size setters give no default.
        this.type = (type == 1 || type == 2) ? type : 0;
    }


}
