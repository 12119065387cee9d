package cn.soltazo.mytools.interfaces;

/**
 * 网络返回结果（异步多回调）
 */
public interface NetResulMod {

    /**
     * 成功返回结果
     *
     * @param result
     */
    void mSuccess(String result);


    /**
     * 请求失败返回
     *
     * @param ex
     */
    public void mFail(final Exception ex);

}
