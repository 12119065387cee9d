package cn.soltazo.mytools.interfaces;

/*****
 * 相机，相册统一触发
 */
public interface CameraInterface {

    /**
     * Album and camera get separate callbacks, so one chooser can send each choice to its own
     * handler.
     */
    void onPhoto();//相册

    void onCamera();//相机
}
