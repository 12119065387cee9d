/*
 * Location data: int codes, double coordinates, float radius and address strings.
 */
package com.galtalix.mamensay.bean;

public class Mapbean {
	public int errcode, nsatellite;
	public double nlatitude, nlongitude;
	public String naddr, nstreet, narea;
	public float nradius;
	public String nprovince, ncity;
	public String time;
}
