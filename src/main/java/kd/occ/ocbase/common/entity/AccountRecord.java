/*
 * Carries one signed balance change for a rebate account, together with the bill and entry row it
 * came from. Callers fill it through setters and pass a list of records to the rebate account pool
 * service's batchUpdateRebateAccountList. The in-memory pool stub reads only the fields that have
 * getters: pool type, account type, channel, customer, org, receiving channel, currency and
 * amount. Source bill, bill type, country, area department, office and update type have setters
 * but no getters.
 */
package kd.occ.ocbase.common.entity;

import java.math.BigDecimal;

/**
 * One adjustment of a rebate account: the account it names and the amount, with its source bill.
 */
public class AccountRecord {

    private String billType;
    private String billEntity;
    /**
     * IDs are primitive longs, so an unset reference stays 0 rather than null. The pool stub
     * rejects a record whose account type is 0 with a failed ServiceResult.
     */
    private long channelId;
    private long customerId;
    private long orgId;
    private long receiveChannelId;
    private long accountType;
    /**
     * The amount is null until it is set. The pool stub merges it into the balance with
     * BigDecimal.add, so a negative amount lowers the balance, as the test's -3.5 shows.
     */
    private BigDecimal amount;
    private long sourceBillId;
    private String sourceBillNo;
    private long sourceEntryId;
    private long currencyId;
    private long countryId;
    private long areaDeptId;
    private long officeId;
    /**
     * Pool type is part of the pool stub's account key, so account type 5 in pool A and in pool B
     * keeps two separate balances.
     */
    private String poolType;
    private String updateType;

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBillEntity(String billEntity) {
        this.billEntity = billEntity;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getReceiveChannelId() {
        return receiveChannelId;
    }

    public void setReceiveChannelId(long receiveChannelId) {
        this.receiveChannelId = receiveChannelId;
    }

    public long getAccountType() {
        return accountType;
    }

    public void setAccountType(long accountType) {
        this.accountType = accountType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setSourceBillId(long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceEntryId(long sourceEntryId) {
        this.sourceEntryId = sourceEntryId;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setAreaDeptId(long areaDeptId) {
        this.areaDeptId = areaDeptId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
