/*
 * Shares one bean among three requests: point answers fill pointList, and the date answer fills
 * dateList. Each Point keeps lati, longti, time and address as text, so a caller parses lati and
 * longti to numbers before placing a point.
 */
package com.lanmeno.net.response;

import java.util.List;

/**
 * LOCINFO (one point), TRACKINFO (the points of a track) and GET_TRACKDATE (the days with a track).
 */
public class TrackResponseBean extends CommonResponseBean {
	private List<Point> pointList;
	private List<String> dateList;

	public List<Point> getPointList() {
		return pointList;
	}

	public List<String> getDateList() {
		return dateList;
	}

	/**
	 * One position of the car.
	 */
	public static class Point {
		private String lati;
		private String longti;
		private String time;
		private String address;

		public String getLati() {
			return lati;
		}

		public String getLongti() {
			return longti;
		}

		public String getTime() {
			return time;
		}

		public String getAddress() {
			return address;
		}
	}
}
