/*
 * Reverses rebate account postings when rebate statement bills are unaudited. onPreparePropertys
 * loads the header and entry fields used later; beforeExecuteOperationTransaction records each
 * bill's status by id in preUnAuditBillStatusMap; endOperationTransaction reads that map back. For
 * each bill with pay type "B" whose recorded status was "D", batchUpdateRebateAccounts builds one
 * negated AccountRecord per entry row. All records from all bills then go to the rebate account
 * pool service in one call, so the before-transaction event must run first for any bill to
 * qualify.
 */
package kd.occ.occpic.opplugin.rebate.rebatestatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.occ.ocbase.common.entity.AccountRecord;
import kd.occ.ocbase.common.entity.ServiceResult;
import kd.occ.ocbase.common.enums.AccountUpdateTypeEnum;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

/**
 * 务实结算单反审核调整账户的操作
 * RbStatementUnAudit
 */
public class RbStatementUnAudit extends AbstractOperationServicePlugIn {


    /**
     * Field key for the bill and entry primary key; the same value keys preUnAuditBillStatusMap.
     */
    public final static String pkValue   = "id";

    public final static String enrtyId   = "enrtyId";

    public final static String idKey     = "_id";

    /**
     * Holds state shared between the two transaction events: bill id to the billstatus seen before
     * the operation. An id seen twice keeps its latest status.
     */
    private Map<Long,String> preUnAuditBillStatusMap = new HashMap<Long, String>(100);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 单据编号
        e.getFieldKeys().add("billno");
        // 返利形式
        e.getFieldKeys().add("paytype");
        // 返利类型
        e.getFieldKeys().add("rebatetype");
        // 销售渠道
        e.getFieldKeys().add("salechannel");
        // 客户
        e.getFieldKeys().add("customer");
        // 是否批返
        e.getFieldKeys().add("isbatchsettle");
        // Country, area department, office and channel are loaded so batchUpdateRebateAccounts can
        // copy their primary keys into each AccountRecord.
        e.getFieldKeys().add("country");
        e.getFieldKeys().add("areadept");
        e.getFieldKeys().add("office");
        e.getFieldKeys().add("channel");
        e.getFieldKeys().add("rebatepolicy");
        // 组织
        e.getFieldKeys().add("org");
        // 币别
        e.getFieldKeys().add("stmcurrency");
        // 创建人
        e.getFieldKeys().add("creator");
        e.getFieldKeys().add("createtime");
        // 对账日期
        e.getFieldKeys().add("statementdate");
        // 账户类型
        e.getFieldKeys().add("account");
        // 单据状态
        e.getFieldKeys().add("billstatus");
        // Header customer, used as the record customer when the bill is not batch-settled.
        e.getFieldKeys().add("chncustomer");
        // 源单
        e.getFieldKeys().add("sourceorderid");
        // Entry-level fields; rebateamount, benefitcustomer and echncustomer are read per row when
        // building account records.
        e.getFieldKeys().add("sourceorderentryid");
        e.getFieldKeys().add("price");
        e.getFieldKeys().add("saleamount");
        e.getFieldKeys().add("perunitrebateamount");
        e.getFieldKeys().add("rebateamount");
        e.getFieldKeys().add("benefitcustomer");
        e.getFieldKeys().add("echncustomer");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        DynamicObject[] bills = e.getDataEntities();
        if (bills != null && bills.length > 0) {
            for (DynamicObject bill : bills) {
                // The status is captured here so endOperationTransaction can test the value from
                // before the operation rather than the bill's current status.
                long billId = bill.getLong(pkValue);
                // 反审核前的单据状态
                String preUnAuditBillStatus = bill.getString("billstatus");
                preUnAuditBillStatusMap.put(billId, preUnAuditBillStatus);
            }
        }

    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        DynamicObject[] bills = e.getDataEntities();
        if (bills == null || bills.length  == 0) {
            return;
        }

        List<AccountRecord> accountRecordList = new ArrayList<>(100);
        for (int i = 0; i < bills.length; i++) {
            DynamicObject bill = bills[i];
            // A bill with no recorded status gets null here, which never equals "D", so its
            // accounts are left alone.
            long billId = bill.getLong(pkValue);
            // 反审核前的单据状态
            String preUnAuditBillStatus = preUnAuditBillStatusMap.get(billId);
            // 返利形式为 B 且反审核前单据状态为 D 时调整账户
            if ("B".equals(bill.getString("paytype")) && "D".equals(preUnAuditBillStatus)) {
                // Bills with no entry rows add no records.
                DynamicObjectCollection dyObjectCollection = bill.getDynamicObjectCollection("entryentity");
                if (!CollectionUtils.isEmpty(dyObjectCollection)) {
                    accountRecordList.addAll(batchUpdateRebateAccounts(bill, dyObjectCollection));
                }
            }

        }
        // Records from every qualifying bill go out in one service call, and the call is skipped
        // when nothing qualifies.
        if (!CollectionUtils.isEmpty(accountRecordList)) {
            // 批量调用反审核修改账户
            for (ServiceResult result : getRebateServiceResultList(accountRecordList)) {
                if (!result.isSuccess()) {
                    throw new IllegalStateException(result.getMessage());
                }
            }
        }

    }


    /**
     * 批量修改账户
     */
    private List<AccountRecord> batchUpdateRebateAccounts(DynamicObject bill, DynamicObjectCollection detailList) {
        // 是否批返
        boolean isbatchsettle = bill.getBoolean("isbatchsettle");
        // 返利类型
        String rebatetype = bill.getString("rebatetype");
        // 准备账户更新参数
        List<AccountRecord> accountRecordList = new ArrayList<>(detailList.size());
        for (DynamicObject entry : detailList) {
            // One record per entry row, so a bill with three rows yields three account
            // adjustments.
            AccountRecord accountRecord = new AccountRecord();
            // 单据类型
            accountRecord.setBillType("A");
            accountRecord.setBillEntity("occpic_rebatestatement");
            // 是否批返
            if (isbatchsettle) {
                // For batch settlement the channel and customer come from each row, so rows of one
                // bill can adjust different accounts; otherwise every row uses the header values.
                accountRecord.setChannelId(DynamicObjectUtils.getPkValue(entry, "benefitcustomer"));
                accountRecord.setCustomerId(DynamicObjectUtils.getPkValue(entry, "echncustomer"));
            }else {
                accountRecord.setChannelId(DynamicObjectUtils.getPkValue(bill, "channel"));
                accountRecord.setCustomerId(DynamicObjectUtils.getPkValue(bill, "chncustomer"));
            }
            // 业务返利的时候 是组织字段
            if (StringUtils.equals(rebatetype,"A")) {
                // Rebate type "A" sets the organisation; any other value, null included, sets the
                // receiving sales channel instead.
                accountRecord.setOrgId(DynamicObjectUtils.getPkValue(bill, "org"));
            }else {
                // 销售返利的时候 是销售渠道
                accountRecord.setReceiveChannelId(DynamicObjectUtils.getPkValue(bill, "salechannel"));
            }
            // 账户类型
            accountRecord.setAccountType(DynamicObjectUtils.getPkValue(bill, "account"));
            // 返利金额
            accountRecord.setAmount(entry.getBigDecimal("rebateamount").negate());
            // 来源单据Id 务实结算单Id
            accountRecord.setSourceBillId(DynamicObjectUtils.getPkValue(bill));
            // 来源单据编号 务实结算单编号
            accountRecord.setSourceBillNo(bill.getString("billno"));
            // 来源单据行id 务实结算单明细id
            accountRecord.setSourceEntryId(DynamicObjectUtils.getPkValue(entry));
            // 币别
            accountRecord.setCurrencyId(DynamicObjectUtils.getPkValue(bill, "stmcurrency"));
            // 国家
            accountRecord.setCountryId(DynamicObjectUtils.getPkValue(bill, "country"));
            // 地区部
            accountRecord.setAreaDeptId(DynamicObjectUtils.getPkValue(bill, "areadept"));
            // 办事处
            accountRecord.setOfficeId(DynamicObjectUtils.getPkValue(bill, "office"));
            // 池子类型 A：业务池 B：销售池
            accountRecord.setPoolType(rebatetype);
            // 账户更新类型
            accountRecord.setUpdateType(AccountUpdateTypeEnum.balanceAdjust.getValue());
            // Every record in the list shares the same header values and differs only in amount,
            // source entry id and, for batch settlement, channel and customer.
            accountRecordList.add(accountRecord);
        }
        return accountRecordList;

    }


    /**
     * Calls batchUpdateRebateAccountList on Occba_RebateAccountPoolService in the occ/occba
     * service group, passing the whole list as one argument, and casts the untyped result to a
     * list of ServiceResult.
     */
    private List<ServiceResult> getRebateServiceResultList(List<AccountRecord> accountRecordList) {
        // 调用返利账户池服务批量更新账户
        // The results go back to the caller; endOperationTransaction throws on a failed one.
        return (List<ServiceResult>)DispatchServiceHelper.invokeBizService("occ", "occba", "Occba_RebateAccountPoolService",
                "batchUpdateRebateAccountList", new Object[] { accountRecordList });
    }



}
