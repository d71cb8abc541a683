/*
 * Serializable container for two lists, coaches and drivings, each with nested price lists, so the
 * whole tree can be written as one object graph. Every nested type is an inner class that also
 * implements Serializable with serialVersionUID 1L. Its Coachprices and Drivingprices are separate
 * types from the same-named ones in DeatilsMess and DrivingMess, and here both hold price as an
 * int.
 */
package com.lanveto.bean;

import java.io.Serializable;
import java.util.List;

public class Homess implements Serializable {

	/**
	 * Fixed at 1L, so serialized copies still load after fields are added or removed, with any
	 * missing fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serialization works only if the List objects stored here are serializable implementations,
	 * as ArrayList is; a non-serializable list makes writing fail with NotSerializableException.
	 */
	private List<Coach> coach;
	private List<Driving> driving;

	public void setCoach(List<Coach> coach) {
		this.coach = coach;
	}

	public List<Coach> getCoach() {
		return coach;
	}

	public void setDriving(List<Driving> driving) {
		this.driving = driving;
	}

	public List<Driving> getDriving() {
		return driving;
	}

	/**
	 * Inner, not static, so every Coach holds a hidden reference to its enclosing Homess;
	 * serializing one Coach therefore also writes that whole Homess, which works because Homess is
	 * Serializable.
	 */
	public class Coach implements Serializable {

		private static final long serialVersionUID = 1L;
		private String coachheadimg;
		private int coachid;
		/**
		 * Coordinates are Strings and must be parsed by callers.
		 */
		private String coachlat;
		private String coachlng;
		private String coachname;
		/**
		 * Refers to Homess.Coachprices, not DeatilsMess.Coachprices, so entries of one type cannot
		 * be placed in a list of the other.
		 */
		private List<Coachprices> coachprices;
		private int coachtype;
		private int commScore;

		public void setCoachheadimg(String coachheadimg) {
			this.coachheadimg = coachheadimg;
		}

		public String getCoachheadimg() {
			return coachheadimg;
		}

		public void setCoachid(int coachid) {
			this.coachid = coachid;
		}

		public int getCoachid() {
			return coachid;
		}

		public void setCoachlat(String coachlat) {
			this.coachlat = coachlat;
		}

		public String getCoachlat() {
			return coachlat;
		}

		public void setCoachlng(String coachlng) {
			this.coachlng = coachlng;
		}

		public String getCoachlng() {
			return coachlng;
		}

		public void setCoachname(String coachname) {
			this.coachname = coachname;
		}

		public String getCoachname() {
			return coachname;
		}

		public void setCoachprices(List<Coachprices> coachprices) {
			this.coachprices = coachprices;
		}

		public List<Coachprices> getCoachprices() {
			return coachprices;
		}

		public void setCoachtype(int coachtype) {
			this.coachtype = coachtype;
		}

		public int getCoachtype() {
			return coachtype;
		}

		public void setCommScore(int commScore) {
			this.commScore = commScore;
		}

		public int getCommScore() {
			return commScore;
		}

	}

	/**
	 * Same fields as DeatilsMess.Coachprices, but price is an int and there is no selection flag.
	 */
	public class Coachprices implements Serializable {

		private static final long serialVersionUID = 1L;
		private int coachPriceId;
		private int driLicClass;
		private int price;
		private int subClass;

		public void setCoachPriceId(int coachPriceId) {
			this.coachPriceId = coachPriceId;
		}

		public int getCoachPriceId() {
			return coachPriceId;
		}

		public void setDriLicClass(int driLicClass) {
			this.driLicClass = driLicClass;
		}

		public int getDriLicClass() {
			return driLicClass;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPrice() {
			return price;
		}

		public void setSubClass(int subClass) {
			this.subClass = subClass;
		}

		public int getSubClass() {
			return subClass;
		}

	}

	/**
	 * Like Coach, an inner class that pulls its enclosing Homess into serialization; it also
	 * carries drivingLat and drivingLng as Strings.
	 */
	public class Driving implements Serializable {

		private static final long serialVersionUID = 1L;
		private int commScore;
		private int coneCarNum;
		private int ctwoCarNum;
		private int drivingId;
		private String drivingLat;
		private String drivingLng;
		private String drivingLogo;
		/**
		 * Holds Homess.Drivingprices, a type distinct from DrivingMess.Drivingprices though their
		 * fields match.
		 */
		private List<Drivingprices> drivingprices;
		private String name;

		public void setCommScore(int commScore) {
			this.commScore = commScore;
		}

		public int getCommScore() {
			return commScore;
		}

		public void setConeCarNum(int coneCarNum) {
			this.coneCarNum = coneCarNum;
		}

		public int getConeCarNum() {
			return coneCarNum;
		}

		public void setCtwoCarNum(int ctwoCarNum) {
			this.ctwoCarNum = ctwoCarNum;
		}

		public int getCtwoCarNum() {
			return ctwoCarNum;
		}

		public void setDrivingId(int drivingId) {
			this.drivingId = drivingId;
		}

		public int getDrivingId() {
			return drivingId;
		}

		public void setDrivingLat(String drivingLat) {
			this.drivingLat = drivingLat;
		}

		public String getDrivingLat() {
			return drivingLat;
		}

		public void setDrivingLng(String drivingLng) {
			this.drivingLng = drivingLng;
		}

		public String getDrivingLng() {
			return drivingLng;
		}

		public void setDrivingLogo(String drivingLogo) {
			this.drivingLogo = drivingLogo;
		}

		public String getDrivingLogo() {
			return drivingLogo;
		}

		public void setDrivingprices(List<Drivingprices> drivingprices) {
			this.drivingprices = drivingprices;
		}

		public List<Drivingprices> getDrivingprices() {
			return drivingprices;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Each int field reads 0 when never set, so a price of 0 cannot be told apart from a missing
	 * one.
	 */
	public class Drivingprices implements Serializable {

		private static final long serialVersionUID = 1L;
		private int driLicClass;
		private int drivingPriceId;
		private int price;
		private int subClass;

		public void setDriLicClass(int driLicClass) {
			this.driLicClass = driLicClass;
		}

		public int getDriLicClass() {
			return driLicClass;
		}

		public void setDrivingPriceId(int drivingPriceId) {
			this.drivingPriceId = drivingPriceId;
		}

		public int getDrivingPriceId() {
			return drivingPriceId;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPrice() {
			return price;
		}

		public void setSubClass(int subClass) {
			this.subClass = subClass;
		}

		public int getSubClass() {
			return subClass;
		}

	}

}
