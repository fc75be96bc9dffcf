// Replaces the maker's account-key service callback (remoteparam.sdk.account.BodyParam)
package remoteparam.sdk.account;

public abstract class BodyParam {
    public void baiduInfro(String ak, String sk) {
    }

    public void zijieInfro(String ak, String sk) {
    }

    public void error() {
    }
}
