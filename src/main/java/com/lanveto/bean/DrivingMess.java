/*
 * Mutable record with scalar fields and three lists of prices, cars and comments, each returned by
 * reference from its getter. It defines its own price and car element types but reuses
 * DeatilsMess.Ordercomms for comments, so a change to that class changes this one too.
 */
package com.lanveto.bean;

import java.util.List;

public class DrivingMess {

	private int commScore;
	/**
	 * coneCarNum and ctwoCarNum are separate int counts, each 0 until set.
	 */
	private int coneCarNum;
	private int ctwoCarNum;
	private int drivingId;
	private String drivingLogo;
	private List<Drivingprices> drivingprices;
	private List<Havcars> havcars;
	private String name;
	/**
	 * Elements are DeatilsMess.Ordercomms, an inner class, so building one here needs a
	 * DeatilsMess instance as its enclosing object.
	 */
	private List<DeatilsMess.Ordercomms> ordercomms;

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

	public void setHavcars(List<Havcars> havcars) {
		this.havcars = havcars;
	}

	public List<Havcars> getHavcars() {
		return havcars;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOrdercomms(List<DeatilsMess.Ordercomms> ordercomms) {
		this.ordercomms = ordercomms;
	}

	public List<DeatilsMess.Ordercomms> getOrdercomms() {
		return ordercomms;
	}

	/**
	 * Inner, not static, so each price entry needs an enclosing DrivingMess, as in driving.new
	 * Drivingprices(); price is an int, unlike the double in DeatilsMess.Coachprices.
	 */
	public class Drivingprices {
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

	/**
	 * Same car fields as DeatilsMess.Coachcars but keyed by havcarId, with no selection flag; it
	 * is also inner, so it needs an enclosing DrivingMess.
	 */
	public class Havcars {
		private String carName;
		private int cartClassId;
		private int driLicClass;
		private int havcarId;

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

		public void setDriLicClass(int driLicClass) {
			this.driLicClass = driLicClass;
		}

		public int getDriLicClass() {
			return driLicClass;
		}

		public void setHavcarId(int havcarId) {
			this.havcarId = havcarId;
		}

		public int getHavcarId() {
			return havcarId;
		}

	}

}
