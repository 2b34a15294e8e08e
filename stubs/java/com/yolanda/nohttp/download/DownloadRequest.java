// Stand-in for the NoHttp library's download.DownloadRequest (com.yolanda.nohttp.download): where a file is
// fetched from and written to. Ranged (resumed) downloads are not made, so isRange is ignored.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

import java.io.File;

public class DownloadRequest {
    final String mUrl;
    final RequestMethod mMethod;
    final File mFile;
    final boolean mDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange,
                           boolean isDeleteOld) {
        mUrl = url;
        mMethod = method;
        mFile = new File(fileFolder, fileName);
        mDeleteOld = isDeleteOld;
    }
}
