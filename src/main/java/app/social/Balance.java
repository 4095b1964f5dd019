/*
 * Mutable pair of long amounts, gold and conch, set together by the constructor and changed one at
 * a time through the setters.
 */
package app.social;

public class Balance {
    public long gold;
    public long conch;

    public Balance(long goldAmount,long conchAmount){
        gold = goldAmount;
        conch = conchAmount;
    }

    public long getConch(){
        return conch;
    }

    public long getGold(){
        return gold;
    }

    public void setConch(long conchAmount){
        conch = conchAmount;
    }

    public void setGold(long goldAmount){
        gold = goldAmount;
    }
}
