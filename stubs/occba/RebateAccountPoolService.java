/* Replacement for the rebate account pool service, another application's server: balances in memory. */
package occba;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.occ.ocbase.common.entity.AccountRecord;
import kd.occ.ocbase.common.entity.ServiceResult;

public class RebateAccountPoolService {

    public static final String NAME = "Occba_RebateAccountPoolService";

    /**
     * Account to balance; an account is named by pool type, account type, channel, customer,
     * organisation, receiving channel and currency.
     */
    private final Map<String, BigDecimal> balances = new TreeMap<>();

    public List<ServiceResult> batchUpdateRebateAccountList(List<AccountRecord> accountRecordList) {
        List<ServiceResult> results = new ArrayList<>(accountRecordList.size());
        for (AccountRecord record : accountRecordList) {
            String account = String.format("pool=%s account=%d channel=%d customer=%d org=%d receivechannel=%d currency=%d",
                    record.getPoolType(), record.getAccountType(), record.getChannelId(), record.getCustomerId(),
                    record.getOrgId(), record.getReceiveChannelId(), record.getCurrencyId());
            if (record.getAccountType() == 0) {
                results.add(new ServiceResult(false, account + ": no account type"));
                continue;
            }
            BigDecimal balance = balances.merge(account, record.getAmount(), BigDecimal::add);
            results.add(new ServiceResult(true, account + " balance " + balance));
        }
        return results;
    }

    public Map<String, BigDecimal> getBalances() {
        return balances;
    }
}
