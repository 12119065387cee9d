/*
 * Single-method callback that callers implement to react to an OK click.
 */
package cn.soltazo.mytools.interfaces;

/*****
 OK点击触发
 *
 */
public interface AlertDialoginface {

    void okClickListen();
}
