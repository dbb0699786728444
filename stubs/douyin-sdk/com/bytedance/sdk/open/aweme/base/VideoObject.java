// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Videos to share, as local file paths. */
public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
