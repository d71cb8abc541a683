/*
 * Mutable record with scalar fields and three nested lists of cars, prices and comments. Getters
 * return the stored list itself, not a copy, so changes a caller makes to it show up in this
 * object. The car and price entries each carry their own selection flag, so a selected entry is
 * marked on the entry itself. Ordercomms is also reused by DrivingMess.
 */
package com.lanveto.bean;

import java.util.List;

public class DeatilsMess {

	/**
	 * Each list stays null until its setter runs, so callers must null-check before iterating.
	 */
	private List<Coachcars> coachcars;
	private String coachheadimg;
	private int coachid;
	private String coachname;
	private List<Coachprices> coachprices;
	private int coachtype;
	private int commScore;
	private String driLicPhoto;
	private String lastloginaddress;
	/**
	 * Times and photo references are kept as raw Strings with no parsing here.
	 */
	private String lastlogintime;
	private String licensephoto;
	private List<Ordercomms> ordercomms;
	private String subTwoAddress;

	public void setCoachcars(List<Coachcars> coachcars) {
		this.coachcars = coachcars;
	}

	public List<Coachcars> getCoachcars() {
		return coachcars;
	}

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

	public void setDriLicPhoto(String driLicPhoto) {
		this.driLicPhoto = driLicPhoto;
	}

	public String getDriLicPhoto() {
		return driLicPhoto;
	}

	public void setLastloginaddress(String lastloginaddress) {
		this.lastloginaddress = lastloginaddress;
	}

	public String getLastloginaddress() {
		return lastloginaddress;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLicensephoto(String licensephoto) {
		this.licensephoto = licensephoto;
	}

	public String getLicensephoto() {
		return licensephoto;
	}

	public void setOrdercomms(List<Ordercomms> ordercomms) {
		this.ordercomms = ordercomms;
	}

	public List<Ordercomms> getOrdercomms() {
		return ordercomms;
	}

	public void setSubTwoAddress(String subTwoAddress) {
		this.subTwoAddress = subTwoAddress;
	}

	public String getSubTwoAddress() {
		return subTwoAddress;
	}

	/**
	 * Static nested, so an instance needs no enclosing DeatilsMess and can be built as new
	 * DeatilsMess.Coachcars().
	 */
	public static class Coachcars {
		private String carName;
		private int cartClassId;
		private int coachcarId;
		private int driLicClass;
		
		/**
		 * Defaults to false and only setSelecter changes it; nothing here clears the flag on other
		 * entries when one is set.
		 */
		private boolean isSelecter;

		public boolean isSelecter() {
			return isSelecter;
		}
		public void setSelecter(boolean isSelecter) {
			this.isSelecter = isSelecter;
		}
		public void setCarName(String carName) {
			this.carName = carName;
		}

		public String getCarName() {
			return carName;
		}

		public void setCartClassId(int cartClassId) {
			this.cartClassId = cartClassId;
		}

		public int getCartClassId() {
			return cartClassId;
		}

		public void setCoachcarId(int coachcarId) {
			this.coachcarId = coachcarId;
		}

		public int getCoachcarId() {
			return coachcarId;
		}

		public void setDriLicClass(int driLicClass) {
			this.driLicClass = driLicClass;
		}

		public int getDriLicClass() {
			return driLicClass;
		}

	}

	/**
	 * Static nested like Coachcars, with its own flag spelled isSeclecter, so code toggling
	 * selection calls setSeclecter here but setSelecter on Coachcars.
	 */
	public static class Coachprices {

		public boolean isSeclecter() {
			return isSeclecter;
		}

		public void setSeclecter(boolean isSeclecter) {
			this.isSeclecter = isSeclecter;
		}

		private int coachPriceId;
		private int driLicClass;
		/**
		 * price is a double here, whereas the price classes in DrivingMess and Homess use int, so
		 * a value such as 99.5 survives only in this type.
		 */
		private double price;
		private int subClass;
		private boolean isSeclecter = false;
		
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

		public void setPrice(double price) {
			this.price = price;
		}

		public double getPrice() {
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
	 * Not static, so each instance is tied to an enclosing DeatilsMess and is built as details.new
	 * Ordercomms(); DrivingMess holds lists of this same type.
	 */
	public class Ordercomms {
		private String commContent;
		private int commScore;
		private String commTime;
		/**
		 * countperiod and drivelicense are plain ints that read 0 when unset.
		 */
		private int countperiod;
		private int drivelicense;
		private String stuno;

		public void setCommContent(String commContent) {
			this.commContent = commContent;
		}

		public String getCommContent() {
			return commContent;
		}

		public void setCommScore(int commScore) {
			this.commScore = commScore;
		}

		public int getCommScore() {
			return commScore;
		}

		public void setCommTime(String commTime) {
			this.commTime = commTime;
		}

		public String getCommTime() {
			return commTime;
		}

		public void setCountperiod(int countperiod) {
			this.countperiod = countperiod;
		}

		public int getCountperiod() {
			return countperiod;
		}

		public void setDrivelicense(int drivelicense) {
			this.drivelicense = drivelicense;
		}

		public int getDrivelicense() {
			return drivelicense;
		}

		public void setStuno(String stuno) {
			this.stuno = stuno;
		}

		public String getStuno() {
			return stuno;
		}

	}

}
