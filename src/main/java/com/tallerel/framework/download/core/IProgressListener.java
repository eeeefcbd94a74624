package com.tallerel.framework.download.core;

public interface IProgressListener {

    /**
     * @param state 5 when the download is complete
     */
    void onProgressChanged(DownloadFile downloadFile, int state);

    void onError(DownloadFile downloadFile, int state);
}
