/*
 * Holds one card record: flat contact and ownership fields on the outer bean, plus an optional
 * nested BusinessCardBean whose fields repeat most of the same keys. Nested fields carry Gson
 * @SerializedName so JSON keys such as id or name land on the X-suffixed Java fields; the outer
 * fields have no annotation, so their JSON keys are the field names themselves. Beyond what the
 * BaseInfo superclass adds, the class only stores values through getters and setters, with no
 * validation or derived state.
 */
package com.garlafen.bean;

import com.google.gson.annotations.SerializedName;
import com.tormenia.baselib.app.BaseInfo;

public class TCardBean extends BaseInfo {
    private String id;
    private String name;
    private String addr;
    private String cardUserId;
    private String business;
    private String userId;
    private String description;
    private String avatarUrl;
    private String company;
    /**
     * Numeric code with no range check here; stays 0 when never set.
     */
    private int sourceType;
    private String accid;
    private String areaCode;
    private String department;
    /**
     * Raw long with no unit conversion in this class; stays 0 when never set.
     */
    private long time;
    /**
     * The field is named isCheck; Gson-style field mapping uses the field name, so its JSON key is
     * isCheck, not check.
     */
    private boolean isCheck;

    //职位
    private String title;
    /**
     * Separate from id and from the nested idX; nothing here links the three, so callers choose
     * which one to read.
     */
    private String cardId;
    /**
     * Nested copy of card details; null until set or until the input carries a businessCard
     * object.
     */
    private BusinessCardBean businessCard;
    private String email;
    private String telCell;
    private String telWork;
    /**
     * Plain int kept as delivered; no meaning is enforced here, and it stays 0 if never set.
     */
    private int cardDelFlag;
    private String groupId;
    private String groupName;
    private String website;

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccid() {
        return accid;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusiness() {
        return business;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartment() {
        return department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    //已经添加好友
    private boolean hasAddedFlag;

    /**
     * Defaults to false, so a record read without this flag counts as not yet added.
     */
    public boolean isHasAddedFlag() {
        return hasAddedFlag;
    }

    public void setHasAddedFlag(boolean hasAddedFlag) {
        this.hasAddedFlag = hasAddedFlag;
    }

    /**
     * Declared after other members but still an ordinary instance field; defaults to 0.
     */
    private int shareType;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Named isCheck rather than getIsCheck, so JavaBeans tools see a boolean property called
     * check.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The parameter is check but it writes the isCheck field, pairing with isCheck() above.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setTelCell(String telCell) {
        this.telCell = telCell;
    }

    public String getTelCell() {
        return telCell;
    }

    public void setTelWork(String telWork) {
        this.telWork = telWork;
    }

    public String getTelWork() {
        return telWork;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns the held nested object itself, not a copy, so edits made through it change this
     * card.
     */
    public TCardBean.BusinessCardBean getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(TCardBean.BusinessCardBean businessCard) {
        this.businessCard = businessCard;
    }

    public int getCardDelFlag() {
        return cardDelFlag;
    }

    public void setCardDelFlag(int cardDelFlag) {
        this.cardDelFlag = cardDelFlag;
    }


    /**
     * Static, so it holds no reference to an enclosing TCardBean and can be created on its own
     * when the businessCard object is filled.
     */
    public static class BusinessCardBean {

        /**
         * Each X field takes the JSON key named in its annotation; for example a nested object
         * {id: 7, name: A} fills idX with 7 and nameX with A.
         */
        @SerializedName("shareType")
        private int shareTypeX;
        @SerializedName("id")
        private String idX;
        @SerializedName("company")
        private String companyX;
        @SerializedName("title")
        private String titleX;
        @SerializedName("addr")
        private String addrX;
        @SerializedName("telCell")
        private String telCellX;
        @SerializedName("telWork")
        private String telWorkX;
        @SerializedName("website")
        private String websiteX;
        @SerializedName("email")
        private String emailX;
        @SerializedName("sourceType")
        private int sourceTypeX;
        /**
         * No annotation, so the JSON key is the field name sourceImageUrl; the outer bean has no
         * field of this name.
         */
        private String sourceImageUrl;
        @SerializedName("description")
        private String descriptionX;
        /**
         * Also unannotated, read from the key createUserId; it exists only on the nested bean.
         */
        private String createUserId;
        @SerializedName("avatarUrl")
        private String avatarUrlX;
        @SerializedName("name")
        private String nameX;
        @SerializedName("business")
        private String businessX;
        @SerializedName("department")
        private String departmentX;
        /**
         * Unannotated and named like the outer areaCode field, so both read the key areaCode, each
         * from its own level of the JSON.
         */
        private String areaCode;

        /**
         * Accessors keep the X suffix, so Java callers use getShareTypeX while the JSON key stays
         * shareType.
         */
        public int getShareTypeX() {
            return shareTypeX;
        }

        public void setShareTypeX(int shareTypeX) {
            this.shareTypeX = shareTypeX;
        }

        public String getIdX() {
            return idX;
        }

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public String getCompanyX() {
            return companyX;
        }

        public void setCompanyX(String companyX) {
            this.companyX = companyX;
        }

        public String getTitleX() {
            return titleX;
        }

        public void setTitleX(String titleX) {
            this.titleX = titleX;
        }

        public String getAddrX() {
            return addrX;
        }

        public void setAddrX(String addrX) {
            this.addrX = addrX;
        }

        public String getTelCellX() {
            return telCellX;
        }

        public void setTelCellX(String telCellX) {
            this.telCellX = telCellX;
        }

        public String getTelWorkX() {
            return telWorkX;
        }

        public void setTelWorkX(String telWorkX) {
            this.telWorkX = telWorkX;
        }

        public String getWebsiteX() {
            return websiteX;
        }

        public void setWebsiteX(String websiteX) {
            this.websiteX = websiteX;
        }

        public String getEmailX() {
            return emailX;
        }

        public void setEmailX(String emailX) {
            this.emailX = emailX;
        }

        public int getSourceTypeX() {
            return sourceTypeX;
        }

        public void setSourceTypeX(int sourceTypeX) {
            this.sourceTypeX = sourceTypeX;
        }

        public String getSourceImageUrl() {
            return sourceImageUrl;
        }

        public void setSourceImageUrl(String sourceImageUrl) {
            this.sourceImageUrl = sourceImageUrl;
        }

        public String getDescriptionX() {
            return descriptionX;
        }

        public void setDescriptionX(String descriptionX) {
            this.descriptionX = descriptionX;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getAvatarUrlX() {
            return avatarUrlX;
        }

        public void setAvatarUrlX(String avatarUrlX) {
            this.avatarUrlX = avatarUrlX;
        }

        public String getNameX() {
            return nameX;
        }

        public void setNameX(String nameX) {
            this.nameX = nameX;
        }

        public String getBusinessX() {
            return businessX;
        }

        public void setBusinessX(String businessX) {
            this.businessX = businessX;
        }

        public String getDepartmentX() {
            return departmentX;
        }

        public void setDepartmentX(String departmentX) {
            this.departmentX = departmentX;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }

}
