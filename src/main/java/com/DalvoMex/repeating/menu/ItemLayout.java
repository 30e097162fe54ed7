/*
 * Mutable holder for a menu item's title, summary, width, height, left, top, right and visibility.
 * Each field has only a matching getter and setter. Unset ints read as 0, strings as null and
 * visible as false.
 */
package com.DalvoMex.repeating.menu;

public class ItemLayout {	
	private String 	title; // 메뉴타이틀 문자열
	private String 	summary; // 메뉴 부가설명
	private int 	width;
	private int 	height;
	/**
	 * Only left, top and right are stored; there is no bottom field.
	 */
	private int 	left; 
	private int 	top;
	private int 	right;
	private boolean visible;
	
	// 메뉴 타이틀 Set
	public void setTitle(String title){
		this.title = title;
	}
	// 메뉴 타이틀 Get
	public String getTitle(){
		return this.title;
	}
	// 부가설명 Set
	public void setSummary(String summary){
		this.summary = summary;
	}
	// 부가설명 Get
	public String getSummary(){
		return this.summary;
	}
	public void setWidth(int width){
		this.width = width;
	}
	public int getWidth(){
		return this.width;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public int getHeight(){
		return this.height;
	}
	public void setLeft(int left){
		this.left = left;
	}
	public int getLeft(){
		return this.left;
	}
	public void setTop(int top){
		this.top = top;
	}
	public int getTop(){
		return this.top;
	}
	public void setRight(int right){
		this.right = right;
	}
	public int getRight(){
		return this.right;
	}
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	public boolean isVisible(){
		return this.visible;
	}
}
