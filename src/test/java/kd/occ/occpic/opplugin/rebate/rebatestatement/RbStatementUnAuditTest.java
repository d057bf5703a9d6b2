/*
 * Tests the unaudit plug-in RbStatementUnAudit against an in-memory rebate account pool. The first
 * test feeds JSON bills through the example host and compares the resulting balances. The second
 * test calls the plug-in's events directly to pin down when a failed pool record becomes an
 * IllegalStateException. Both tests register their pool under the same name in
 * DispatchServiceHelper's static registry, so each registration replaces the previous one.
 */
package kd.occ.occpic.opplugin.rebate.rebatestatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;

import host.UnAuditHost;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.servicehelper.DispatchServiceHelper;
import occba.RebateAccountPoolService;

public class RbStatementUnAuditTest {

    @Test
    public void unAuditReversesQualifyingBillsOnTheirAccounts() {
        RebateAccountPoolService pool = new RebateAccountPoolService();
        // Bills 1 and 2 have paytype B, status D and entry rows. Bill 3 differs only by paytype A,
        // bill 4 by status C, and bill 5 has no rows. The host sets every bill to status A between
        // the two events.
        UnAuditHost.unAudit("""
                [{"id": 1, "paytype": "B", "billstatus": "D", "rebatetype": "A", "isbatchsettle": false,
                  "org": {"id": 3}, "salechannel": {"id": 4}, "channel": {"id": 11}, "chncustomer": {"id": 21},
                  "account": {"id": 5}, "stmcurrency": {"id": 6},
                  "entryentity": [{"id": 7, "rebateamount": 2.5}, {"id": 8, "rebateamount": 1}]},
                 {"id": 2, "paytype": "B", "billstatus": "D", "rebatetype": "B", "isbatchsettle": true,
                  "org": {"id": 3}, "salechannel": {"id": 4}, "channel": {"id": 11}, "chncustomer": {"id": 21},
                  "account": {"id": 5}, "stmcurrency": {"id": 6},
                  "entryentity": [{"id": 9, "rebateamount": 4, "benefitcustomer": {"id": 12}, "echncustomer": {"id": 22}}]},
                 {"id": 3, "paytype": "A", "billstatus": "D", "entryentity": [{"id": 10, "rebateamount": 1}]},
                 {"id": 4, "paytype": "B", "billstatus": "C", "entryentity": [{"id": 11, "rebateamount": 1}]},
                 {"id": 5, "paytype": "B", "billstatus": "D"}]
                """, pool);
        // Only bills 1 and 2 are expected to move a balance, each by the negated sum of its rows.
        // Bill 1 gives -(2.5 + 1) = -3.5 on pool A, keyed by its own org 3, channel 11 and
        // customer 21. Bill 2 gives -4 on pool B, keyed by the row's benefitcustomer 12 and
        // echncustomer 22, with salechannel 4 as the receiving channel and org 0.
        assertEquals(Map.of(
                "pool=A account=5 channel=11 customer=21 org=3 receivechannel=0 currency=6", new BigDecimal("-3.5"),
                "pool=B account=5 channel=12 customer=22 org=0 receivechannel=4 currency=6", new BigDecimal("-4")),
                pool.getBalances());
    }

    @Test
    public void throwsOnlyWhenAQualifyingBillFailsInThePool() {
        // The bill names no account, so the pool fails its record and any call throws.
        DispatchServiceHelper.register(RebateAccountPoolService.NAME, new RebateAccountPoolService());
        // Only paytype B, status D and one row of amount 1 are set; every reference is missing.
        DynamicObject row = new DynamicObject();
        row.set("rebateamount", BigDecimal.ONE);
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.add(row);
        DynamicObject bill = new DynamicObject();
        bill.set("paytype", "B");
        bill.set("billstatus", "D");
        bill.set("entryentity", rows);
        DynamicObject[] bills = { bill };
        RbStatementUnAudit plugIn = new RbStatementUnAudit();
        // Null and then empty bill arrays are expected to pass through both events without
        // throwing.
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(null));
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(null));
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(new DynamicObject[0]));
        // The bill qualifies, but without the before-transaction event no status was recorded.
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(bills));
        // The before event now sees the bill at status D, so the next end event is expected to
        // throw.
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(bills));
        assertThrows(IllegalStateException.class, () -> plugIn.endOperationTransaction(new EndOperationTransactionArgs(bills)));
    }
}
