/*
 * Serializable chart point with double fields. The two-letter fields are filled one at a time
 * through setters. They are read back either through their own getters or through the
 * IElementData2 names such as getOpen and getClose; getTimestamp returns DT unchanged.
 */
package com.talrilia.forex.data.entity;

public class ImageElement implements IElementData2{
	private static final long serialVersionUID = 1L;
	private String DT;
    private double PR;//最新价
    private double PC;//昨收价
    private double OP;//开盘价
    private double HI;//最高价
    private double LO;//最低价
    private double CP;//收盘价
    private double VO = 0;//量
    private double AM;//金额
    private double SP;//持仓量
    private double OV;//昨持仓量
    private double CV;//增仓量
    private double AP;//均价
    private double VH;//最高量
    
	public String getDT() {
		return DT;
	}
	public double getPR() {
		return PR;
	}
	public double getPC() {
		return PC;
	}
	public double getOP() {

		return OP;
	}
	public double getHI() {

		return HI;
	}
	public double getLO() {

		return LO;
	}
	public double getCP() {

		return CP;
	}
	public double getVO() {

		return VO;
	}
	public double getAM() {

		return AM;
	}
	public double getSP() {

		return SP;
	}
	public double getOV() {

		return OV;
	}
	public double getCV() {

		return CV;
	}
	public double getAP() {

		return AP;
	}
	public double getVH(){

		return VH;
	}
	public void setDT(String dT) {
		DT = dT;
	}
	/**
	 * These setters take a boxed Double and unbox it on assignment, so passing null throws
	 * NullPointerException.
	 */
	public void setPR(Double pR) {
		PR = pR;
	}
	public void setPC(Double pC) {
		PC = pC;
	}
	public void setOP(Double oP) {
		OP = oP;
	}
	public void setHI(Double hI) {
		HI = hI;
	}
	public void setLO(Double lO) {
		LO = lO;
	}
	public void setCP(Double cP) {
		CP = cP;
	}
	public void setVO(Double vO) {
		VO = vO;
	}
	public void setAM(Double aM) {
		AM = aM;
	}
	public void setSP(Double sP) {
		SP = sP;
	}
	public void setOV(Double oV) {
		OV = oV;
	}
	public void setCV(Double cV) {
		CV = cV;
	}
	public void setAP(Double aP) {
		AP = aP;
	}
	public void setVH(Double vH) {
		VH = vH;
	}
	@Override
	public String getTimestamp() {
		return DT;
	}
	@Override
	public double getAverage() {
		return this.AP;
	}
	/**
	 * Close is read from PR rather than CP; CP is only reachable through getCP.
	 */
	@Override
	public double getClose() {
		return this.PR;
	}
	@Override
	public double getHigh() {
		return this.HI;
	}
	@Override
	public double getLow() {
		return this.LO;
	}
	@Override
	public double getOpen() {
		return this.OP;
	}
	@Override
	public double getPreClose() {
		return this.PC;
	}
	@Override
	public double getVol() {
		return this.VO;
	}

}
