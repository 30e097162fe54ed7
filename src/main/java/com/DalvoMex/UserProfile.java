/*
 * Holds one user's profile: name, contact details, postal address, country, age and height. Each
 * field has a getter and setter that store and return the value unchanged, with no checks on
 * format or range.
 */
package com.DalvoMex;

/** UserProfile 클래스
 *  - 사용자 프로필 정보 저장
 *  - 이름
 *  - 연락처
 *  - 주소
 *  - 국가
 *  - 나이
 *  - 키
 */
public class UserProfile {
    /**
     * All strings start empty and both numbers start at zero, so a new profile returns no null
     * until a setter is given one.
     */
    private String name = "";
    private String email = "";
    private String phone = "";
    private String address = "";
    private String city = "";
    private String zipCode = "";
    private String country = "";
    private int age = 0;
    private int heightCm = 0;

    private int flags = 0;

    public UserProfile(){

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail(){
        return this.email;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode(){
        return this.zipCode;
    }
    public void setZipCode(String zipCode){
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getAge() { return this.age;}

    public void setAge(int age) { this.age = age; }

    public int getHeightCm() { return this.heightCm; }

    public void setHeightCm(int cm){ this.heightCm = cm; }
}
