/*
 * Holds one account type with its icon and an exclusion flag that can be changed after creation.
 * Identity rests on the account type string alone: equals and hashCode ignore both the icon and
 * the flag. Two entities for the same type are therefore equal even when only one is excluded, and
 * a null type equals only another null type.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AccountTypeEntity {

    private final String accountType;
    private final Drawable drawable;
    /**
     * The only mutable field, and hashCode does not read it, so flipping it does not move the
     * entity within a hash-based set.
     */
    private boolean excludeAccount;

    public AccountTypeEntity(String accountType, Drawable drawable, boolean excludeAccount) {
        this.accountType = accountType;
        this.drawable = drawable;
        this.excludeAccount = excludeAccount;
    }

    public String getAccountType() {
        return accountType;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isExcludeAccount() {
        return excludeAccount;
    }

    public void setExcludeAccount(boolean excludeAccount) {
        this.excludeAccount = excludeAccount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountTypeEntity)) return false;

        AccountTypeEntity that = (AccountTypeEntity) o;

        return accountType != null ? accountType.equals(that.accountType) : that.accountType == null;
    }

    @Override
    public int hashCode() {
        return accountType != null ? accountType.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AccountTypeEntity{" +
                "accountType='" + accountType + '\'' +
                ", drawable=" + drawable +
                ", excludeAccount=" + excludeAccount +
                '}';
    }
}
