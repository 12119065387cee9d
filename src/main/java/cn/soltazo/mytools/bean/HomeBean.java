/*
 * Plain data holder for a home entry; numtext starts at zero.
 */
package cn.soltazo.mytools.bean;

public class HomeBean {
	public String hid;
	public String name;
	public Class<?> cls;
	public int pic;
	public int numtext=0;
}
