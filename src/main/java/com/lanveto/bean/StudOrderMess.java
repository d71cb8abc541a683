/*
 * Holds one order record as plain fields, plus three nested objects of the inner types Driving,
 * cartclass and Coach. Every member is a field with a getter and setter, and nothing is computed
 * or checked. All four classes are Serializable, so a whole order, with its nested objects, can be
 * written as a single object graph.
 */
package com.lanveto.bean;

import java.io.Serializable;

public class StudOrderMess implements Serializable{
	/**
	 * The stream version id is fixed, so serialized orders can still be read after a rebuild as
	 * long as this value and the field types stay compatible.
	 */
	private static final long serialVersionUID = 4287373144482715043L;
	private int acpOrderClass;	//onlineyuepractiice
	private int buyperiod;	//onlineyuepractiice
	/**
	 * Holds the nested Coach object. coachName and coachPhone below are separate flat fields, and
	 * no code in this class keeps them in step with it.
	 */
	private Coach coach;	//onlineyuepractiice
	private String coachName;	//onlineyuepractiice
	private String coachPhone;	//onlineyuepractiice
	private int countperiod;	//onlineyuepractiice
	private int countprice;	//onlineyuepractiice
	private String createtime;	//onlineyuepractiice
	private int drivelicense;	//onlineyuepractiice
	private int goveperiod;	//onlineyuepractiice
	private int hourprice;	//onlineyuepractiice
	private int isCommon;	//onlineyuepractiice
	private int isPay;	//onlineyuepractiice
	private int isWithcash;	//onlineyuepractiice
	private int orderClass;	//onlineyuepractiice
	private String orderSn;	//onlineyuepractiice
	private int orderType;	//onlineyuepractiice
	private int orderVaId;	//onlineyuepractiice
	private int orderid;	//onlineyuepractiice
	private int pracCar;	//onlineyuepractiice
	private int subject;	//onlineyuepractiice
	private int userid;	//onlineyuepractiice
	/**
	 * The field has the same name as its type. Java allows this because type names and variable
	 * names live in separate namespaces, and context decides which one is meant.
	 */
	private cartclass cartclass;
	private Driving driving;
	
	/**
	 * Starts false. Because the field is private, the only way to change it is setShow; it is
	 * separate from the order data above.
	 */
	private boolean isShow = false;
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * Here cartclass is the type in the return position and the field in the return statement.
	 */
	public cartclass getCartclass() {
		return cartclass;
	}
	public void setCartclass(cartclass cartclass) {
		this.cartclass = cartclass;
	}
	public Driving getDriving() {
		return driving;
	}
	public void setDriving(Driving driving) {
		this.driving = driving;
	}
	
	public void setAcpOrderClass(int acpOrderClass) {
		this.acpOrderClass = acpOrderClass;
	}
	public int getAcpOrderClass() {
		return acpOrderClass;
	}
	
	public void setBuyperiod(int buyperiod) {
		this.buyperiod = buyperiod;
	}
	public int getBuyperiod() {
		return buyperiod;
	}
	
	public void setCoach(Coach coach) {
		this.coach = coach;
	}
	public Coach getCoach() {
		return coach;
	}
	
	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}
	public String getCoachName() {
		return coachName;
	}
	
	public void setCoachPhone(String coachPhone) {
		this.coachPhone = coachPhone;
	}
	public String getCoachPhone() {
		return coachPhone;
	}
	
	public void setCountperiod(int countperiod) {
		this.countperiod = countperiod;
	}
	public int getCountperiod() {
		return countperiod;
	}
	
	public void setCountprice(int countprice) {
		this.countprice = countprice;
	}
	public int getCountprice() {
		return countprice;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCreatetime() {
		return createtime;
	}
	
	public void setDrivelicense(int drivelicense) {
		this.drivelicense = drivelicense;
	}
	public int getDrivelicense() {
		return drivelicense;
	}
	
	public void setGoveperiod(int goveperiod) {
		this.goveperiod = goveperiod;
	}
	public int getGoveperiod() {
		return goveperiod;
	}
	
	public void setHourprice(int hourprice) {
		this.hourprice = hourprice;
	}
	public int getHourprice() {
		return hourprice;
	}
	
	public void setIsCommon(int isCommon) {
		this.isCommon = isCommon;
	}
	public int getIsCommon() {
		return isCommon;
	}
	
	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}
	public int getIsPay() {
		return isPay;
	}
	
	public void setIsWithcash(int isWithcash) {
		this.isWithcash = isWithcash;
	}
	public int getIsWithcash() {
		return isWithcash;
	}
	
	public void setOrderClass(int orderClass) {
		this.orderClass = orderClass;
	}
	public int getOrderClass() {
		return orderClass;
	}
	
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getOrderSn() {
		return orderSn;
	}
	
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getOrderType() {
		return orderType;
	}
	
	public void setOrderVaId(int orderVaId) {
		this.orderVaId = orderVaId;
	}
	public int getOrderVaId() {
		return orderVaId;
	}
	
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public int getOrderid() {
		return orderid;
	}
	
	public void setPracCar(int pracCar) {
		this.pracCar = pracCar;
	}
	public int getPracCar() {
		return pracCar;
	}
	
	public void setSubject(int subject) {
		this.subject = subject;
	}
	public int getSubject() {
		return subject;
	}
	
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getUserid() {
		return userid;
	}
	/**驾校**/
	public class Driving implements Serializable{
		
		/**
		 * Driving is a non-static inner class, so each instance is tied to an enclosing
		 * StudOrderMess and must be created through one, as in order.new Driving(). Serializing a
		 * Driving also writes that enclosing order, which is Serializable.
		 */
		private static final long serialVersionUID = -6270351959355912115L;
		/**
		 * Each field is a plain value with a matching getter and setter, and none is derived from
		 * another.
		 */
		private String address;
		private int coneCarNum;
		private int ctwoCarNum;
		private int drivingId;
		private String drivingLogo;
		private String name;
		public void setAddress(String address) {
			this.address = address;
		}
		public String getAddress() {
			return address;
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
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		
	}
	
	/**
	 *  车辆类型  data[n].cartclass
	 */
	public class cartclass implements Serializable {
		/**
		 * Like Driving, cartclass is an inner class: an instance needs an enclosing StudOrderMess,
		 * and serializing it carries that order with it.
		 */
		private static final long serialVersionUID = 7463393215275923853L;
		/**
		 * carName is text, while driLicClass and cartClassId are integer codes that this class
		 * never interprets.
		 */
		private String carName;/**车辆类型**/
		private String createTime;
		private int driLicClass;
		private int cartClassId;
		
		public String getCarName() {
			return carName;
		}
		public void setCarName(String carName) {
			this.carName = carName;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public int getDriLicClass() {
			return driLicClass;
		}
		public void setDriLicClass(int driLicClass) {
			this.driLicClass = driLicClass;
		}
		public int getCartClassId() {
			return cartClassId;
		}
		public void setCartClassId(int cartClassId) {
			this.cartClassId = cartClassId;
		}
	}
	/**教练**/
	public class Coach implements Serializable{
		/**
		 * Coach fixes its version id at 1L. As an inner class, it is also bound to, and serialized
		 * with, its enclosing order.
		 */
		private static final long serialVersionUID = 1L;
		private String coachheadimg;
		private int coachid;
		private String coachname;
		private String coachno;
		private String coachphone;
		/**
		 * coachtype is stored as an integer and is not interpreted anywhere in this class.
		 */
		private int coachtype;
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
		
		public void setCoachno(String coachno) {
			this.coachno = coachno;
		}
		public String getCoachno() {
			return coachno;
		}
		
		public void setCoachphone(String coachphone) {
			this.coachphone = coachphone;
		}
		public String getCoachphone() {
			return coachphone;
		}
		
		public void setCoachtype(int coachtype) {
			this.coachtype = coachtype;
		}
		public int getCoachtype() {
			return coachtype;
		}
		
	}
}
