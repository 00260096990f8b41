/*
 * Builds the data and header parameters for a contract-balance Jasper report. parametrosRelatorio
 * reads the organ's name, state and crest into the parameter map. obterFonteDados runs the
 * caller's SQL and turns each row into a field map that carries running balances per contract. For
 * the liquidated column it calls getLiquidado or getPagamento, which append the caller's where
 * fragments to their own queries. The rows from the caller's SQL must arrive grouped by
 * ID_CONTRATO, because the balances restart only when that id changes.
 */
package comum.contrato;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class RptSaldoContrato extends ModeloAbstratoRelatorio {

    private Acesso acesso;
    /**
     * Main report query run by obterFonteDados. It must return ID_CONTRATO, VL_CONTRATO,
     * VL_ADITAMENTO, NUM_EMPENHO, TIPO_DESPESA, VL_EMPENHO, VL_PAGO, NUMERO and id_exercicio, plus
     * DATA or FORNECEDOR depending on the template in caminho.
     */
    private String sql;
    private String titulo;
    private String idOrgao;
    private String nomeUsuario;
    /**
     * Template path, also compared with fixed paths in obterFonteDados to decide whether DATA or
     * FORNECEDOR is read.
     */
    private String caminho;
    /**
     * The where_* fragments are concatenated straight into SQL text, so each must be empty or
     * begin with its own connector such as AND. An empty where_liquidacao turns off the liquidated
     * lookup, leaving it at zero.
     */
    private String where_liquidacao;
    private String where_empenho;
    private String where_empenhoVariacao;
    private String where_pg;
    /**
     * Characters 1 to 4 of this string are parsed as an integer and compared with each row's
     * id_exercicio, so the string must have at least five characters.
     */
    private String datafinal;
    private int id_exercicio;
    /**
     * Decides which rows obterFonteDados keeps. apenasNegativo, by contrast, is only passed to the
     * template as a parameter.
     */
    private boolean saldoNegativo;
    private boolean filtrarProcesso;
    private boolean apenasNegativo;

    public int getId_exercicio() {
        return id_exercicio;
    }

    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public RptSaldoContrato(Acesso acesso, String sql, String titulo, String idOrgao,
            String usuario, String caminho, boolean apenasNegativo, String where_liquidacao,
            String datafinal, String where_pg, String where_empenho, String where_empenhoVariacao) {
        // The caminho argument is stored both in the superclass and in this class's own field.
        super(0, caminho);
        this.acesso = acesso;
        this.sql = sql;
        this.titulo = titulo;
        this.idOrgao = idOrgao;
        this.nomeUsuario = usuario;
        this.caminho = caminho;
        this.apenasNegativo = apenasNegativo;
        this.where_liquidacao = where_liquidacao;
        this.where_empenho = where_empenho;
        this.where_empenhoVariacao = where_empenhoVariacao;
        this.where_pg = where_pg;
        this.datafinal = datafinal;
    }

    /**
     * Fills the header parameters. If no CONTABIL_ORGAO row matches idOrgao, the getString calls
     * fail, and every exception here is rethrown as a RuntimeException.
     */
    protected void parametrosRelatorio(Map parametros) {
        try {
            String setor = null;
            String estado = null;
            String orgao = null;

            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao);
            ResultSet qry = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);

            // With a null crest the ImageIcon stays empty, so "logo" is put in the map as null
            // rather than missing.
            byte[] brasao_bytes = qry.getBytes(2);
            ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            // Shows the user name followed by today's date, as formatted by Util.parseSqlToBrDate.
            String usuarioData = nomeUsuario + " - ";
            usuarioData += Util.parseSqlToBrDate(new Date());

            parametros.put("usuarioData", usuarioData);
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            // setor is never assigned, so this parameter is always null.
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("titulo", "Saldo de contrato" + " - " + titulo);
            parametros.put("apenasNegativo", apenasNegativo);
            parametros.put("filtrarProcesso", filtrarProcesso);

            // Closes the statement behind the result set after all values have been read.
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each kept row becomes a HashMap keyed by template field name, collected in query order. The
     * connection comes from a new transaction and is closed in the finally block even when a
     * lookup throws.
     */
    protected JRDataSource obterFonteDados() {
        ArrayList<HashMap> lst = new ArrayList<>();
        try {
            EddyConnection c = acesso.novaTransacao();
            try {
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                Double saldoEmpenhado = null;
                Double saldoLiquidado = null;
                Double saldoPagamento = null;
                String idContrato = null;
                while (rs.next()) {
                    // A new contract id clears the three balances, so the next kept row starts
                    // again from contract plus amendment value. With rows for contracts A, A, B,
                    // the second A row continues A's balances and the B row starts fresh.
                    if (idContrato == null
                            || !idContrato.equals(rs.getString("ID_CONTRATO"))) {
                        idContrato = rs.getString("ID_CONTRATO");
                        saldoEmpenhado = null;
                        saldoLiquidado = null;
                        saldoPagamento = null;
                    }

                    HashMap fields = new HashMap();
                    fields.put("numContrato", idContrato);

                    double valorContrato = rs.getDouble("VL_CONTRATO");
                    fields.put("valorContrato", valorContrato);

                    double valorAditamento = rs.getDouble("VL_ADITAMENTO");
                    fields.put("valorAditamento", valorAditamento);

                    // The base template shows each row's DATA. The other templates show the latest
                    // end date found by getData for the contract.
                    fields.put("dtEmpenhado", caminho.equals("/rpt/SaldoContrato.jasper") ? rs.getDate("DATA") : getData(idContrato));
                    if (caminho.equals("/rpt/SaldoContratoSinteticoFornecedor.jasper")) {
                        fields.put("fornecedor", rs.getString("FORNECEDOR"));
                    }
                    // The empenho number gets a two-letter suffix from getHistorico, or a trailing
                    // space when the type has no mapping.
                    fields.put("numEmpenho", rs.getString("NUM_EMPENHO") + " " + getHistorico(rs.getString("TIPO_DESPESA")));
                    double valorEmpenho = rs.getDouble("VL_EMPENHO");
                    fields.put("valorEmpenho", valorEmpenho);

                    // pega o liquidado //Falta fazer liquidado de resto a pagar
                    double valorLiquidado = 0;
                    // NUM_EMPENHO is split on "/". Part 0 is passed as the empenho id and part 1
                    // as the exercise, so when the lookup runs the value must contain a slash.
                    String empenho[] = rs.getString("NUM_EMPENHO").split("/");

                    if (!where_liquidacao.equals("")) {
                        // EME rows take the paid total from getPagamento. All other types use the
                        // detailed calculation in getLiquidado.
                        valorLiquidado = rs.getString("TIPO_DESPESA").equals("EME")
                                ? getPagamento(empenho[0], empenho[1])
                                : getLiquidado(empenho[0], empenho[1], rs.getString("NUMERO"));
                    }

                    fields.put("valorLiquidado", valorLiquidado);

                    // pega o Pago
                    double valorPago = rs.getDouble("VL_PAGO");
                    fields.put("valorPago", valorPago);

                    // An EME row from an exercise before the datafinal year with nothing paid is
                    // skipped. Because continue comes before the accumulation, the skipped row
                    // leaves the balances unchanged. For example, with datafinal year 2023, a 2022
                    // row with VL_PAGO 0 is dropped. When those characters are blank, this check
                    // is skipped.
                    if (rs.getString("TIPO_DESPESA").equals("EME") && !datafinal.substring(1, 5).trim().isEmpty()) {
                        if (rs.getInt("id_exercicio") < Integer.parseInt(datafinal.substring(1, 5))) {
                            if (valorPago == 0) {
                                continue;
                            }
                        }
                    }

                    // The first kept row of a contract starts from contract plus amendment. For
                    // example, 1000 + 200 minus an empenho of 300 gives 900. A second empenho of
                    // 400 then leaves 500.
                    if (saldoEmpenhado == null) {
                        saldoEmpenhado = valorContrato + valorAditamento - valorEmpenho;
                        saldoLiquidado = valorContrato + valorAditamento - valorLiquidado;
                        saldoPagamento = valorContrato + valorAditamento - valorPago;
                    } else {
                        saldoEmpenhado = saldoEmpenhado - valorEmpenho;
                        saldoLiquidado = saldoLiquidado - valorLiquidado;
                        saldoPagamento = saldoPagamento - valorPago;
                    }
                    // Adding 0.005 away from zero before truncating to two places rounds half away
                    // from zero, so 12.345 becomes 12.35 and -12.345 becomes -12.35. Only
                    // saldoEmpenhado is rounded, and the rounded value carries
                    // into the next row.
                    saldoEmpenhado = Util.truncarValor(saldoEmpenhado + Math.signum(saldoEmpenhado) * 0.005, 2);
                    fields.put("saldoEmpenhado", saldoEmpenhado);
                    fields.put("saldoLiquidado", saldoLiquidado);
                    fields.put("saldoPagamento", saldoPagamento);
                    // With saldoNegativo off, every row is kept. With it on, a row is kept only if
                    // VL_CONTRATO plus saldoPagamento is below zero: 1000 and -1200 give -200,
                    // which is kept. Rows that are dropped have already updated the running
                    // balances.
                    if (!isSaldoNegativo() || valorContrato + saldoPagamento < 0) {
                        lst.add(fields);
                    }
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // The raw cast is needed because lst holds raw HashMaps while JRMapCollectionDataSource
        // takes a collection of maps.
        JRDataSource ds = new JRMapCollectionDataSource((java.util.Collection) lst);
        return ds;
    }

    /**
     * Maps six TIPO_DESPESA codes to fixed two-letter suffixes. Null or any other code gives an
     * empty string.
     */
    private String getHistorico(String tipo) {
        if (tipo == null) {
            return "";
        }
        if (tipo.equals("EMO")) {
            return "EO";
        } else if (tipo.equals("EME")) {
            return "EE";
        } else if (tipo.equals("EMR")) {
            return "ER";
        } else if (tipo.equals("SER")) {
            return "SR";
        } else if (tipo.equals("SEE")) {
            return "SE";
        } else if (tipo.equals("SEO")) {
            return "SO";
        }
        return "";
    }

    /**
     * Counts CONTABIL_EMPENHO rows of types EMR, SER or SRA for this empenho, exercise and organ,
     * and returns true when the count is above zero. The COUNT query always yields one row, which
     * is why row 0 is read without a check.
     */
    private boolean existeResto(int idEmpenho, int idExercicio) {
        String sql = " select count(e.ID_EMPENHO) \n"
                + "from CONTABIL_EMPENHO e \n"
                + "where e.ID_EMPENHO = " + idEmpenho + "\n"
                + "and e.ID_EXERCICIO = " + idExercicio + "\n"
                + "and e.TIPO_DESPESA in ('EMR', 'SER', 'SRA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(idOrgao);
        Vector v = acesso.getMatrizPura(sql);
        return (Util.extrairInteiro(((Object[]) v.get(0))[0])) > 0;
    }

    /**
     * Returns the latest DT_TERMINO among contracts of this organ whose id starts with the value
     * from Util.desmascarar. The trailing % makes this a prefix match. The result is null when the
     * query is empty or the date extracts as an empty string.
     */
    private Date getData(String idContrato) {
        String sql = " SELECT MAX(C.DT_TERMINO) as DT_TERMINO \n"
                + "FROM CONTABIL_CONTRATO C\n"
                + "WHERE C.ID_CONTRATO LIKE '" + Util.desmascarar("####/####", idContrato) + "%'\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.isEmpty()) {
            return null;
        }
        qry.next();
        if (!"".equals(Util.extrairStr(qry.getString("DT_TERMINO")))) {
            return Util.extrairDate(qry.getString("DT_TERMINO"), acesso.getSgbd());
        }

        return null;
    }

    /**
     * Computes a liquidated total for one empenho by walking its liquidation rows. Row columns by
     * index are: 0 VALOR, 1 ID_EXERCICIO, 2 empenho DATA, 3 Documento, 4 anulacao, 5
     * id_regempenho, 6 tipo_despesa, 7 numero, 8 liquidation date. Each row is matched against
     * other rows to cancel annulled amounts.
     */
    private Double getLiquidado(String idEmpenho, String idExercicio, String numeroSubEmpenho) {
        String subEmpenho = "";
        // The sub-empenho filter is added only when the number is present, not blank and not "0".
        if (numeroSubEmpenho != null && !numeroSubEmpenho.trim().isEmpty() && !numeroSubEmpenho.trim().equals("0")) {
            subEmpenho = "\nAND E.NUMERO = " + numeroSubEmpenho + "";
        }
        String sql_l = " SELECT l.VALOR, E.ID_EXERCICIO, E.DATA, E.Documento, l.anulacao,  l.id_regempenho, e.tipo_despesa, e.numero, l.data\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + where_liquidacao + "\n"
                + "AND E.ID_EMPENHO = " + idEmpenho + subEmpenho + where_empenho + "\n"
                + "AND E.ID_EXERCICIO = " + idExercicio + "\n"
                + " order by l.anulacao desc,  e.tipo_despesa";

        // Rows are ordered by anulacao descending, so "S" rows come before "N" rows. The inner
        // searches below rely on this, for example when valorComAnulacao is set before the
        // non-annulled EMO is reached.
        Vector v = acesso.getMatrizPura(sql_l);
        System.out.println(sql_l);
        double valor = 0;
        int k = 0;
        // Holds the id_regempenho of the EMO already used to offset an EMR row, so the SER branch
        // does not offset that same EMO again.
        int ultimo_EMO_anulado = 0;
        if (v.isEmpty()) {
            return valor;
        }
        for (int i = 0; i < v.size(); i++) {
            // For an annulled EMO row, the search needs three things. There must be a non-annulled
            // EMO with the same date characters 1 to 4 and exactly opposite value. The last row
            // must be a non-annulled EMR from a different period. When all hold, the method
            // returns the VALOR of the row right after the match and drops everything accumulated
            // so far.
            if (Util.extrairStr(((Object[]) v.get(i))[6]).equals("EMO")
                    && (Util.extrairStr(((Object[]) v.get(i))[4]).equals("S"))) {
                for (int j = 0; j < v.size(); j++) {
                    if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("EMO")
                            && (Util.extrairStr(((Object[]) v.get(j))[4]).equals("N"))
                            && Util.extrairStr(((Object[]) v.get(i))[8]).substring(1, 5).equals(Util.extrairStr(((Object[]) v.get(j))[8]).substring(1, 5))
                            && Util.extrairDouble(((Object[]) v.get(i))[0]) == -Util.extrairDouble(((Object[]) v.get(j))[0])
                            && (Util.extrairStr(((Object[]) v.get(v.size() - 1))[6]).equals("EMR"))
                            && (Util.extrairStr(((Object[]) v.get(v.size() - 1))[4]).equals("N"))
                            && !Util.extrairStr(((Object[]) v.get(i))[8]).substring(1, 5).equals(Util.extrairStr(((Object[]) v.get(v.size() - 1))[8]).substring(1, 5))) {
                        valor = Util.extrairDouble(((Object[]) v.get(j + 1))[0]);
                        return valor;
                    }
                }
            }
            // For a SER row, all non-annulled SER values of the same exercise are summed. Each
            // non-annulled EMO of that exercise is subtracted when it equals that sum and has an
            // earlier date year, skipping ultimo_EMO_anulado. If no EMO matched, this block nets
            // to zero. The SER row is still added once more by the chain below.
            if (Util.extrairStr(((Object[]) v.get(i))[6]).equals("SER")) {
                double valor_total_SER = 0;
                for (int j = 0; j < v.size(); j++) {
                    if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("SER")
                            && (Util.extrairStr(((Object[]) v.get(j))[4]).equals("N"))
                            && Util.extrairStr(((Object[]) v.get(j))[1]).equals(Util.extrairStr(((Object[]) v.get(i))[1]))) {
                        valor_total_SER = valor_total_SER + Util.extrairDouble(((Object[]) v.get(j))[0]);

                    }
                }
                boolean EMO_nao_anulado = true;
                for (int z = 0; z < v.size(); z++) {

                    if (Util.extrairStr(((Object[]) v.get(z))[6]).equals("EMO")
                            && (Util.extrairStr(((Object[]) v.get(z))[4]).equals("N"))
                            && ultimo_EMO_anulado != Util.extrairInteiro(((Object[]) v.get(z))[5])
                            && Util.extrairStr(((Object[]) v.get(z))[1]).equals(Util.extrairStr(((Object[]) v.get(i))[1]))
                            && Util.extrairDouble(((Object[]) v.get(z))[0]) == valor_total_SER
                            && Integer.parseInt((Util.extrairStr(((Object[]) v.get(i))[8])).substring(0, 4)) > Integer.parseInt((Util.extrairStr(((Object[]) v.get(z))[8])).substring(0, 4))) {
                        EMO_nao_anulado = false;

                        valor += -Util.extrairDouble(((Object[]) v.get(z))[0]);
                    }

                }
                if (EMO_nao_anulado) {
                    valor -= Util.extrairDouble(((Object[]) v.get(i))[0]);
                }
                valor += Util.extrairDouble(((Object[]) v.get(i))[0]);
            }
            // For an annulled EMR row, the first non-annulled EMR with the same exercise, number
            // and exactly opposite value is subtracted. Since its value is the negation of row i,
            // this adds row i's magnitude. The annulled row itself is not added.
            if (Util.extrairStr(((Object[]) v.get(i))[6]).equals("EMR")
                    && (Util.extrairStr(((Object[]) v.get(i))[4]).equals("S"))) {
                for (int j = 0; j < v.size(); j++) {
                    if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("EMR")
                            && (Util.extrairStr(((Object[]) v.get(i))[1]).equals(Util.extrairStr(((Object[]) v.get(j))[1])))
                            && (Util.extrairStr(((Object[]) v.get(i))[7]).equals(Util.extrairStr(((Object[]) v.get(j))[7])))
                            && (Util.extrairStr(((Object[]) v.get(j))[4]).equals("N"))
                            && Util.extrairDouble(((Object[]) v.get(i))[0]) == -Util.extrairDouble(((Object[]) v.get(j))[0])) {
                        valor -= Util.extrairDouble(((Object[]) v.get(j))[0]);
                        break;
                    }
                }
            } else if (Util.extrairStr(((Object[]) v.get(i))[6]).equals("EMR")
                    && (Util.extrairStr(((Object[]) v.get(i))[4]).equals("N"))) {
                double valorComAnulacao = 0;
                boolean subValorEMR = true;
                for (int j = 0; j < v.size(); j++) {
                    if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("EMO")
                            && (Util.extrairStr(((Object[]) v.get(i))[1]).equals(Util.extrairStr(((Object[]) v.get(j))[1])))
                            && (Util.extrairStr(((Object[]) v.get(i))[7]).equals(Util.extrairStr(((Object[]) v.get(j))[7])))
                            && (Util.extrairStr(((Object[]) v.get(i))[8]).equals(Util.extrairStr(((Object[]) v.get(j))[8])) || Util.extrairStr(((Object[]) v.get(j))[4]).equals("S"))) {
                        if (Util.extrairDouble(((Object[]) v.get(i))[0]) == Util.extrairDouble(((Object[]) v.get(j))[0]) + valorComAnulacao) {
                            subValorEMR = false;
                            ultimo_EMO_anulado = Util.extrairInteiro(((Object[]) v.get(j))[5]);
                            valor = valor - Util.extrairDouble(((Object[]) v.get(j))[0]) - valorComAnulacao;
                            break;
                        } else if (Util.extrairStr(((Object[]) v.get(j))[4]).equals("S")) {
                            // Only the most recent annulled EMO value is kept here, not a running
                            // sum.
                            valorComAnulacao = Util.extrairDouble(((Object[]) v.get(j))[0]);
                        } else if (Util.extrairDouble(((Object[]) v.get(i))[0]) == Util.extrairDouble(((Object[]) v.get(j))[0]) && subValorEMR) {
                            valor -= Util.extrairDouble(((Object[]) v.get(j))[0]);
                            break;
                        }
                    } else if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("EMO")
                            && Util.extrairStr(((Object[]) v.get(i))[0]).equals(Util.extrairStr(((Object[]) v.get(j))[0]))
                            && Util.extrairStr(((Object[]) v.get(i))[1]).equals(Util.extrairStr(((Object[]) v.get(j))[1]))
                            && Util.extrairStr(((Object[]) v.get(i))[2]).equals(Util.extrairStr(((Object[]) v.get(j))[2]))
                            && Util.extrairStr(((Object[]) v.get(i))[3]).equals(Util.extrairStr(((Object[]) v.get(j))[3]))
                            && Util.extrairStr(((Object[]) v.get(i))[4]).equals(Util.extrairStr(((Object[]) v.get(j))[4]))
                            && Util.extrairStr(((Object[]) v.get(i))[7]).equals(Util.extrairStr(((Object[]) v.get(j))[7]))) {
                        valor -= Util.extrairDouble(((Object[]) v.get(j))[0]);
                        break;
                    }
                }
                valor += Util.extrairDouble(((Object[]) v.get(i))[0]);
            } // inicio do SER
            else if (Util.extrairStr(((Object[]) v.get(i))[6]).equals("SER")
                    && (Integer.parseInt(Util.extrairStr(((Object[]) v.get(i))[8]).substring(0, 4)) == Integer.parseInt(Util.extrairStr(((Object[]) v.get(i))[1]).substring(0, 4)))) {
                for (int j = 0; j < v.size(); j++) {
                    if (Util.extrairStr(((Object[]) v.get(j))[6]).equals("SEO")
                            && (Util.extrairStr(((Object[]) v.get(i))[1]).equals(Util.extrairStr(((Object[]) v.get(j))[1])))
                            && (Util.extrairStr(((Object[]) v.get(i))[7]).equals(Util.extrairStr(((Object[]) v.get(j))[7])))
                            && Util.extrairDouble(((Object[]) v.get(i))[0]) == Util.extrairDouble(((Object[]) v.get(j))[0])) {
                        valor -= Util.extrairDouble(((Object[]) v.get(j))[0]);
                    }
                }
                valor += Util.extrairDouble(((Object[]) v.get(i))[0]);
            } // fim do SER
            else {
                // Every other row, including EMO rows that reached no early return, simply adds
                // its VALOR.
                valor += Util.extrairDouble(((Object[]) v.get(i))[0]);
            }

            System.out.println(valor);
            // Runs once, after the first row has been processed. It adds the sum of
            // CONTABIL_VARIACAO values for this empenho in the first row's exercise. The account
            // list depends on whether idExercicio is at least 2017. If the first row triggered the
            // early return, this is never reached.
            if (k == 0) {
                String conta = "";
                if (Util.extrairInteiro(idExercicio) >= 2017) {
                    conta = "'632910000', '632990000'";
                } else {
                    conta = "'632910100'";
                }
                String sql_ficha = "select sum(V.VALOR) as soma\n"
                        + "from CONTABIL_VARIACAO V\n"
                        + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                        + "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                        + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                        + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                        + "where ((PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") )\n"
                        + "or (PD.id_plano in ( '195920000') or  PC.id_plano in ( '195920000') ))\n"
                        + "AND V.ID_EMPENHO = " + idEmpenho + " and V.ANO = " + (Util.extrairStr(((Object[]) v.get(i))[1])) + " and V.ID_ORGAO = " + Util.quotarStr(idOrgao) + where_empenhoVariacao;
                k++;
                EddyDataSource.Query qry = acesso.newQuery(sql_ficha);
                // When the sum query returns no row, valor is left unchanged.
                if (qry.next()) {
                    valor = valor + qry.getDouble("soma");
                }
            }
        }
        return valor;
    }

    /**
     * Sums CONTABIL_PAGAMENTO values for the empenho over types EME, EEA, SEE and SEA, filtered by
     * where_pg and where_empenho. An empty result gives 0.
     */
    private double getPagamento(String idEmpenho, String idExercicio) {
        String sql = "SELECT sum(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND E.ID_EXERCICIO = " + idExercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND E.ID_EMPENHO = " + idEmpenho + where_pg + where_empenho;

        Vector v = acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            return 0;
        }
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    private Double getLiquidadoResto(String idEmpenho, String idExercicio, String numeroSubEmpenho) {
        //Falta terminar
        String subEmpenho = "";
        if (numeroSubEmpenho != null && !numeroSubEmpenho.trim().isEmpty() && !numeroSubEmpenho.trim().equals("0")) {
            subEmpenho = "\nAND E.NUMERO = " + numeroSubEmpenho + "";
        }
        String sql_l = " select l.VALOR, E.ID_EXERCICIO, E.DATA, E.Documento, l.anulacao,  l.id_regempenho, e.tipo_despesa, e.numero, l.data\n"
                + "from CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "where E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "and l.data <= " + Util.parseSqlDate(datafinal, acesso.getSgbd()) + "\n"
                + "and E.ID_EMPENHO = " + idEmpenho + subEmpenho + "\n"
                + "and e.TIPO_DESPESA in ('EMR','SER', 'SRA') AND E.ID_EXERCICIO = " + idExercicio + where_empenho + "\n"
                + "order by l.anulacao desc,  e.tipo_despesa";

        return 0.0;
    }

    /**
     * Read by obterFonteDados while it builds the data source, so set it before the report is
     * generated.
     */
    public boolean isSaldoNegativo() {
        return saldoNegativo;
    }

    public void setSaldoNegativo(boolean saldoNegativo) {
        this.saldoNegativo = saldoNegativo;
    }

    /**
     * Only forwarded to the template as the "filtrarProcesso" parameter. It does not change which
     * rows obterFonteDados returns.
     */
    public boolean isFiltrarProcesso() {
        return filtrarProcesso;
    }

    public void setFiltrarProcesso(boolean filtrarProcesso) {
        this.filtrarProcesso = filtrarProcesso;
    }

}
