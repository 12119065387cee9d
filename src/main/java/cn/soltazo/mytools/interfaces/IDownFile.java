/*
 * Callback pair reporting a download outcome: the file on success, nothing on error.
 */
package cn.soltazo.mytools.interfaces;

import java.io.File;

/**
 * 下载文件结果返回
 *
 */
public interface IDownFile {

    //下载成功
    void mTaskSuccess(File f);

    void mTaskError();

}
