/*
 * Example host, standing in for the host platform: loads bills from a JSON file, runs the unaudit
 * plug-in's events in the platform's order and prints the rebate account pool's balances.
 */
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.occ.occpic.opplugin.rebate.rebatestatement.RbStatementUnAudit;
import occba.RebateAccountPoolService;

public class UnAuditHost {

    public static void main(String[] args) throws IOException {
        RebateAccountPoolService pool = new RebateAccountPoolService();
        unAudit(Files.readString(Path.of(args[0])), pool);
        pool.getBalances().forEach((account, balance) -> System.out.println(account + " balance " + balance));
    }

    public static void unAudit(String billsJson, RebateAccountPoolService pool) {
        RbStatementUnAudit plugIn = new RbStatementUnAudit();
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugIn.onPreparePropertys(prepare);
        // Only the prepared keys are loaded, besides the primary key and the entry rows.
        Set<String> keys = new HashSet<>(prepare.getFieldKeys());
        keys.add(RbStatementUnAudit.pkValue);
        keys.add("entryentity");
        DynamicObject[] bills = ((DynamicObjectCollection) load(JsonParser.parseString(billsJson), keys))
                .toArray(new DynamicObject[0]);
        DispatchServiceHelper.register(RebateAccountPoolService.NAME, pool);
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(bills));
        // The unaudit itself: each bill goes back to status "A".
        for (DynamicObject bill : bills) {
            // Unlike the platform, which writes the new status to the database within the
            // operation's transaction, this loop only changes the loaded bills in memory, and
            // endOperationTransaction then receives the same array.
            bill.set("billstatus", "A");
        }
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(bills));
    }

    private static Object load(JsonElement element, Set<String> keys) {
        if (element.isJsonArray()) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            element.getAsJsonArray().forEach(row -> rows.add((DynamicObject) load(row, keys)));
            return rows;
        }
        if (element.isJsonObject()) {
            DynamicObject object = new DynamicObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (keys.contains(field.getKey())) {
                    object.set(field.getKey(), load(field.getValue(), keys));
                }
            }
            return object;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive value = element.getAsJsonPrimitive();
        return value.isBoolean() ? value.getAsBoolean() : value.isNumber() ? value.getAsBigDecimal() : value.getAsString();
    }
}
