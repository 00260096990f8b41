/*
 * Builds, on the first request, one case-insensitive keyword map shared by every instance and
 * reused afterwards. It fills the map from three space-separated lists: statements as KEYWORD1,
 * functions as KEYWORD2 and types as KEYWORD3. Each instance hands that shared map to the SQL
 * marker.
 */
package eddydata.jedit.tokenmarker;

import eddydata.jedit.KeywordMap;

/**
 * SQL marker with the Transact-SQL words (statements, functions and types; most are common to
 * Firebird's SQL).
 */
public class TSQLTokenMarker extends SQLTokenMarker {

    private static KeywordMap palavras;

    public TSQLTokenMarker() {
        super(getKeywordMap());
    }

    /**
     * Synchronized so that concurrent first calls build only one map.
     */
    public static synchronized KeywordMap getKeywordMap() {
        if (palavras == null) {
            palavras = new KeywordMap(true);
            adicionar(KEYWORD1, "ADD ALL ALTER AND ANY AS ASC BEGIN BETWEEN BREAK BY CASCADE CASE CHECK COLUMN COMMIT "
                    + "CONSTRAINT CONTINUE CREATE CROSS CURSOR DECLARE DEFAULT DELETE DESC DISTINCT DROP ELSE END ESCAPE "
                    + "EXCEPT EXEC EXECUTE EXISTS FETCH FIRST FOR FOREIGN FROM FULL FUNCTION GO GOTO GRANT GROUP HAVING IF "
                    + "IN INDEX INNER INSERT INTERSECT INTO IS JOIN KEY LEFT LIKE NOT NULL OF ON OR ORDER OUTER PRIMARY "
                    + "PROCEDURE REFERENCES RETURN RETURNS REVOKE RIGHT ROLLBACK ROWS SELECT SET SKIP TABLE THEN TO TOP "
                    + "TRAN TRANSACTION TRIGGER TRUNCATE UNION UNIQUE UPDATE USING VALUES VIEW WHEN WHERE WHILE WITH");
            // The lists are added in this order, and a later add replaces an earlier kind: LEFT is
            // in the first two lists and ends up as KEYWORD2.
            adicionar(KEYWORD2, "ABS AVG CAST CEILING CHARINDEX COALESCE CONVERT COUNT CURRENT_DATE CURRENT_TIME "
                    + "CURRENT_TIMESTAMP DATEADD DATEDIFF DATEPART DAY EXTRACT FLOOR GETDATE GEN_ID ISNULL LEFT LEN LOWER "
                    + "LTRIM MAX MIN MONTH NULLIF REPLACE ROUND RTRIM SUBSTRING SUM TRIM UPPER YEAR");
            adicionar(KEYWORD3, "BIGINT BIT BLOB CHAR DATE DATETIME DECIMAL DOUBLE FLOAT INT INTEGER MONEY NUMERIC "
                    + "NVARCHAR PRECISION REAL SMALLINT TEXT TIME TIMESTAMP VARCHAR");
        }
        return palavras;
    }

    /**
     * Relies on palavras already being created by getKeywordMap.
     */
    private static void adicionar(byte id, String lista) {
        // Words are separated by single spaces; a double space would add an empty word.
        for (String p : lista.split(" ")) {
            palavras.add(p, id);
        }
    }
}
