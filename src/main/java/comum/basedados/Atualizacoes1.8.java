package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.io.IOException;
import java.util.Vector;

/**
 * Schema upgrade steps. Most steps check tabelaExiste or campoExiste first, so they change the
 * schema only once. atualizarKeysMaterial, the constraint statements in converteBancoEstoques and
 * atualizarDiario10 have no such check and issue their statements on every call.
 */
public class Atualizacoes1
{
	private Acesso acesso;

    /**
     * Makes ID_MATERIAL alone the primary key of ESTOQUE_MATERIAL and points the item tables at
     * ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL). The order matters: every constraint that depends on
     * the old key must be dropped before ID_ESTOQUE is removed, and the new key must exist before
     * any foreign key can reference it.
     */
    private void atualizarKeysMaterial()
    {
        // Drops the foreign keys from the item tables first, so the keys they depend on can be
        // dropped and rebuilt.
        String sql0 =
          "ALTER TABLE COMPRA_ITEM DROP CONSTRAINT FK_COMPRA_ITEM1";
        acesso.executarSQLbd(sql0);
        String sql1 =
          "ALTER TABLE COMPRA_PEDIDO_ITEM DROP CONSTRAINT FK_COMPRA_PEDIDO_ITEM1";
        acesso.executarSQLbd(sql1);
        String sql2 =
          "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM DROP CONSTRAINT INTEG_1425";
        acesso.executarSQLbd(sql2);
        String sql2_1 =
          "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM DROP CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1";
        acesso.executarSQLbd(sql2_1);
        String sql3 =
          "ALTER TABLE PATRIMONIO_TOMBAMENTO DROP CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4";
        acesso.executarSQLbd(sql3);
        String sql4 =
          "ALTER TABLE RCMS_ITEM DROP CONSTRAINT FK_RCMS_ITEM1";
        acesso.executarSQLbd(sql4);
        String sql5 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP CONSTRAINT FK_ESTOQUE_MATERIAL";
        acesso.executarSQLbd(sql5);
        String sql6 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP CONSTRAINT INTEG_633";
        acesso.executarSQLbd(sql6);
        // Runs only after both constraints on ESTOQUE_MATERIAL are gone, because a column that is
        // part of a key cannot be dropped.
        String sql7 =
          "ALTER TABLE ESTOQUE_MATERIAL DROP ID_ESTOQUE";
        acesso.executarSQLbd(sql7);
        String sql8 =
          "ALTER TABLE ESTOQUE_MATERIAL ADD CONSTRAINT PK_ESTOQUE_MATERIAL PRIMARY KEY (ID_MATERIAL)";
        acesso.executarSQLbd(sql8);
        // ESTOQUE_SALDO gets its keys before the item tables below reference it by
        // (ID_ESTOQUE,ID_MATERIAL).
        String sql9 =
          "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO FOREIGN KEY (ID_MATERIAL) REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql9);
        String sql10 =
          "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO1 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
        acesso.executarSQLbd(sql10);
        String sql11 =
          "ALTER TABLE RCMS_ITEM ADD CONSTRAINT FK_RCMS_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql11);
        String sql12 =
          "ALTER TABLE COMPRA_ITEM ADD CONSTRAINT FK_COMPRA_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql12);
        String sql13 =
          "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql13);
        String sql14 =
          "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql14);
        // ON DELETE CASCADE here means deleting a movement also removes its items.
        String sql15 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1 "+
                     "FOREIGN KEY (ID_MOVIMENTO) REFERENCES ESTOQUE_MOVIMENTO(ID_MOVIMENTO) ON DELETE CASCADE ON UPDATE CASCADE";
        acesso.executarSQLbd(sql15);
        String sql16 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM FOREIGN KEY "+
          "(ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
        acesso.executarSQLbd(sql16);
    }

    private void atualizarRcms2()
    {
        if(!acesso.campoExiste("RCMS", "IMPRESSO"))
        {
          String sql = "alter table RCMS add IMPRESSO char(1)";
          acesso.executarSQLbd(sql);
        }
    }

    /**
     * Each script runs only when its own table is missing, so one table can be created without the
     * other.
     */
    private void criarTabelasContabil()
       throws IOException
    {
      if(!acesso.tabelaExiste("CONTABIL_RESULTADO_NOMINAL"))
      {
         String sql = Util.lerTxt("/sql/20080207_contabil_resultado_nominal.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
      if(!acesso.tabelaExiste("CONTABIL_RESULTADO_PRIMARIO"))
      {
         String sql = Util.lerTxt("/sql/20080207_contabil_resultado_primario.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
   }

    private void criarCampoCompraNumeroImpressao()
    {
      if(!acesso.campoExiste("COMPRA", "NUMERO_IMPRESSO"))
      {
          String sql = "alter table COMPRA add NUMERO_IMPRESSO integer";
          acesso.executarSQLbd(sql);
      }
    }

    private void criarCampoId_regplanoReceita()
    {
      if(!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_REGPLANO"))
      {
          String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_REGPLANO INTEGER";
          acesso.executarSQLbd(sql);
      }
    }



    private void criarCamposEstoque()
    {
      // Only RESPONSAVEL is checked, so TELEFONE is assumed to be added together with it and never
      // on its own.
      if(!acesso.campoExiste("ESTOQUE", "RESPONSAVEL"))
      {
         String sql =
           "ALTER TABLE ESTOQUE ADD RESPONSAVEL VARCHAR(70)";
         acesso.executarSQLbd(sql);

         sql =
           "ALTER TABLE ESTOQUE ADD TELEFONE VARCHAR(20)";
         acesso.executarSQLbd(sql);

      }

    }


    /**
     * FROTA_VIAGEM is assumed to exist whenever FROTA_SOLICITACAO does, because only the latter is
     * checked.
     */
    private void criarCampoFrotaDestinoGlobal()
    {
      if(acesso.tabelaExiste("FROTA_SOLICITACAO"))
      {
        if(!acesso.campoExiste("FROTA_SOLICITACAO", "DESTINO_GLOBAL"))
        {
          String sql =
            "ALTER TABLE FROTA_SOLICITACAO ADD DESTINO_GLOBAL SMALLINT";
          acesso.executarSQL(sql);

          sql =
            "ALTER TABLE FROTA_VIAGEM ADD DESTINO_GLOBAL SMALLINT";
          acesso.executarSQL(sql);
        }
      }
    }


   private void criarParametrosContabilParaiba080215()
   {
     if(!acesso.campoExiste("CONTABIL_PARAMETRO", "IMPRIMIR_EMPENHO_SALVAR"))
     {
       String sql = "alter table CONTABIL_PARAMETRO add IMPRIMIR_EMPENHO_SALVAR char(1)";
       acesso.executarSQLbd(sql);
     }

     if(!acesso.campoExiste("CONTABIL_PARAMETRO", "CAMPOS_COMP_FORNECEDOR"))
     {
       String sql = "alter table CONTABIL_PARAMETRO add CAMPOS_COMP_FORNECEDOR char(1)";
       acesso.executarSQLbd(sql);

       // Fills the existing parameter rows with 'S' only when the column is first created, so
       // later changes to the value are not overwritten.
       sql = "update CONTABIL_PARAMETRO set CAMPOS_COMP_FORNECEDOR = 'S'";
       acesso.executarSQLbd(sql);
     }
   }



   private void criarCampoObraTipo()
   {
     if(!acesso.campoExiste("CONTABIL_OBRA", "TIPO_INVESTE"))
     {
       String sql = "ALTER TABLE CONTABIL_OBRA ADD TIPO_INVESTE INTEGER";
       acesso.executarSQLbd(sql);
     }
   }

   /**
    * Recreates the material keys and then seeds the almoxarifado link tables. The constraint
    * statements run on every call, while the seeding runs only when ESTOQUE_DESTINO_ALMOXARIFADO
    * does not exist yet.
    */
   private void converteBancoEstoques()
   {
       String sql =
           "ALTER TABLE ESTOQUE_MATERIAL ADD CONSTRAINT PK_ESTOQUE_MATERIAL PRIMARY KEY (ID_MATERIAL)";
           System.out.println(sql);
           acesso.executarSQLbd(sql);
           sql ="ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO FOREIGN KEY (ID_MATERIAL) REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT FK_ESTOQUE_SALDO1 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE RCMS_ITEM ADD CONSTRAINT FK_RCMS_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE COMPRA_ITEM ADD CONSTRAINT FK_COMPRA_ITEM1 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql =
             "ALTER TABLE PATRIMONIO_TOMBAMENTO ADD CONSTRAINT FK_PATRIMONIO_TOMBAMENTO4 FOREIGN KEY (ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM1 "+
                      "FOREIGN KEY (ID_MOVIMENTO) REFERENCES ESTOQUE_MOVIMENTO(ID_MOVIMENTO) ON DELETE CASCADE ON UPDATE CASCADE";
           System.out.println(sql);

           acesso.executarSQLbd(sql);
           sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO_ITEM FOREIGN KEY "+
             "(ID_ESTOQUE,ID_MATERIAL) REFERENCES ESTOQUE_SALDO(ID_ESTOQUE,ID_MATERIAL) ON UPDATE CASCADE";
           System.out.println(sql);

           	acesso.executarSQLbd(sql);
			// Only LICITACAO_PROCESSO_ITEM is checked, so the two lote tables are assumed to exist
			// alongside it.
			if(acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM"))
			{
              sql = "ALTER TABLE LICITACAO_PROCESSO_ITEM ADD CONSTRAINT FK_LPI10 FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);
              sql = "ALTER TABLE LICITACAO_LOTE_ITEM ADD CONSTRAINT FK_LLI FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);
              sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT FK_LPL FOREIGN KEY (ID_MATERIAL) "+
              	      "REFERENCES ESTOQUE_MATERIAL(ID_MATERIAL) ON UPDATE CASCADE ON DELETE CASCADE";
			  System.out.println(sql);
              acesso.executarSQLbd(sql);


			}

            // This check guards the whole seeding block, so the cross products below are inserted
            // once.
            if(!acesso.tabelaExiste("ESTOQUE_DESTINO_ALMOXARIFADO"))
            {
               sql = " CREATE TABLE ESTOQUE_DESTINO_ALMOXARIFADO ( "+
                         " ID_ESTOQUE INTEGER NOT NULL, "+
                         " ID_DESTINO INTEGER NOT NULL)";

               acesso.executarSQLbd(sql);

               sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_DESTINO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_DESTINO)";
               acesso.executarSQLbd(sql);
               sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_DESTINO_ALMOXARIFADO FOREIGN KEY (ID_ESTOQUE) "+
                 "REFERENCES ESTOQUE(ID_ESTOQUE)";
               acesso.executarSQLbd(sql);

                String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
                EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
                Vector estoques = new Vector();
                String insert;
                String  sql_destino;
                // Links every stock with every destination, for example 3 stocks and 4
                // destinations give 12 rows. The destination query is reopened for each stock.
                while (qry_estoque.next()){
                     sql_destino = "select ID_DESTINO from ESTOQUE_DESTINO";
                     EddyDataSource.Query qry_destino = acesso.newQuery(sql_destino);
                     while (qry_destino.next()){
                           insert = " INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO) "+
                                    " VALUES ("+qry_estoque.getInt(1)+", "+qry_destino.getInt(1)+")" ;
                           acesso.executarSQLbd(insert);
                     }
                     sql_destino = "select id_grupo from estoque_grupo";
                     qry_destino = acesso.newQuery(sql_destino);
                     while (qry_destino.next()){
                           // A failed group link is ignored so the remaining pairs are still
                           // inserted.
                           try
                           {
                              insert = " INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) "+
                                 " VALUES ("+qry_estoque.getInt(1)+", "+qry_destino.getInt(1)+")" ;
                              acesso.executarSQLbd(insert);
                           } catch(Exception e){

                           }
                     }
                     // Collects the stock ids so the balance loop below does not need to query
                     // ESTOQUE again.
                     estoques.add(qry_estoque.getInt(1));
                }
                sql_destino = "select id_material from estoque_material";
                EddyDataSource.Query qry_material = acesso.newQuery(sql_destino);
                // Creates a balance row for every material in every stock, for example 50
                // materials and 3 stocks give 150 inserts. A failure on one pair is ignored and
                // the loop continues.
                while (qry_material.next()){
                   for(int i=0;i<estoques.size(); i++){
                    try
                     {
                       // The material id is read as a string and quoted, not read with getInt.
                       insert = " INSERT INTO ESTOQUE_SALDO (ID_MATERIAL, ID_ESTOQUE) "+
                                " VALUES ("+Util.quotarStr(qry_material.getString(1))+", "+estoques.get(i)+")" ;
                       acesso.executarSQLbd(insert);
                     } catch (Exception e){

                     }
                   }
                }
         }

   }

   private void criarCampoBaixaOFLicitacao(){
       // Only licitacao_memorial_rcms is checked, so licitacao_lote_rcms is assumed to exist and
       // to lack the column as well.
       if ( acesso.tabelaExiste("licitacao_memorial_rcms") ){
        if ( !acesso.campoExiste("licitacao_memorial_rcms","baixa_of")) {
            String sql = "alter table licitacao_memorial_rcms add baixa_of integer";
            acesso.executarSQLbd(sql);
            sql = "alter table licitacao_lote_rcms add baixa_of integer";
            acesso.executarSQLbd(sql);
        }
       }
   }
   private void criarCampoEstParamBloqEntra(){
        if(!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_ENTRADA")){
            String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD BLOQUEAR_ENTRADA CHAR(1)";
            acesso.executarSQLbd(sql);
        }
   }

   /**
    * Lets the foreign keys to RCMS and COMPRA use their own exercise column instead of
    * ID_EXERCICIO.
    */
   private void criarCampoEstMovimentoExercicioOF(){
      if(!acesso.campoExiste("ESTOQUE_MOVIMENTO", "ID_EXERCICIOOF")){
          String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD ID_EXERCICIOOF INTEGER";
          acesso.executarSQLbd(sql);
          // Existing rows get their current exercise copied over, so they still match their RCMS
          // and COMPRA rows when the new foreign keys are added.
          String update = "UPDATE ESTOQUE_MOVIMENTO SET ID_EXERCICIOOF = ID_EXERCICIO ";
          acesso.executarSQLbd(update);
           // The old constraints are dropped first. FK_ESTOQUE_MOVIMENTO1 is created again below
           // under the same name, which cannot be done while the old one still exists.
           String sql_drop1 = "ALTER TABLE ESTOQUE_MOVIMENTO DROP CONSTRAINT INTEG_1423";
           acesso.executarSQLbd(sql_drop1);
           String sql_drop2 = "ALTER TABLE ESTOQUE_MOVIMENTO DROP CONSTRAINT FK_ESTOQUE_MOVIMENTO1";
           acesso.executarSQLbd(sql_drop2);
           String sql_insert = " ALTER TABLE ESTOQUE_MOVIMENTO ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO "+
                               " FOREIGN KEY (ID_EXERCICIOOF,ID_ORGAO,ID_RCMS) REFERENCES RCMS(ID_EXERCICIO,ID_ORGAO,ID_RCMS) ON UPDATE CASCADE" ;
           acesso.executarSQLbd(sql_insert);
           String sql_insert1 = " ALTER TABLE ESTOQUE_MOVIMENTO ADD CONSTRAINT FK_ESTOQUE_MOVIMENTO1 "+
                               " FOREIGN KEY (ID_EXERCICIOOF,ID_ORGAO,ID_COMPRA) REFERENCES COMPRA(ID_EXERCICIO,ID_ORGAO,ID_COMPRA) ON UPDATE CASCADE" ;
           acesso.executarSQLbd(sql_insert1);
      }

   }


   private void criarHr_JulgamentoLicitacaoProcesso()
   {
     if(!acesso.campoExiste("LICITACAO_PROCESSO", "HR_JULGAMENTO"))
     {
       String sql = "alter table LICITACAO_PROCESSO add HR_JULGAMENTO time";

       acesso.executarSQLbd(sql);
     }
   }

   private void criarDatasLicitacaoProcesso()
   {
     if(!acesso.campoExiste("LICITACAO_PROCESSO", "DT_AB_ENVELOPES"))
     {
       String sql = "alter table LICITACAO_PROCESSO add DT_AB_ENVELOPES DATE";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add DT_ENT_ENVELOPES DATE";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add HR_AB_ENVELOPES TIME";

       acesso.executarSQLbd(sql);

       sql = "alter table LICITACAO_PROCESSO add HR_ENT_ENVELOPES TIME";

       acesso.executarSQLbd(sql);
     }
   }

   private void criarCargoLicitacaoConfiguracao(){
       if(acesso.tabelaExiste("LICITACAO_CONFIGURACAO") && (!acesso.campoExiste("LICITACAO_CONFIGURACAO", "CARGO"))) {
           String sql = "alter table licitacao_configuracao add cargo varchar(100)";
           acesso.executarSQLbd(sql);
       }
   }

   private void criarCampoConfiguracaoUltimaOF(){
       if(acesso.tabelaExiste("FROTA_CONFIGURACAO") && (!acesso.campoExiste("FROTA_CONFIGURACAO", "ULTIMA_OF"))) {
           String sql = "alter table FROTA_configuracao add ULTIMA_OF INTEGER";
           acesso.executarSQLbd(sql);
       }
   }


   private void criarCampoDataAdiantamento()
   {
   	 // Each date column is checked on its own, so a table that already has some of them only gets
   	 // the missing ones.
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_LIBERACAO")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_LIBERACAO date";
        acesso.executarSQLbd(sql);
      }
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_PRESTACAO")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_PRESTACAO date";
        acesso.executarSQLbd(sql);
      }
   	 if(acesso.tabelaExiste("CONTABIL_ADIANTAMENTO") && (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "DT_FINAL")))
      {
        String sql = "alter table CONTABIL_ADIANTAMENTO add DT_FINAL date";
        acesso.executarSQLbd(sql);
      }
   }

   /**
    * There is no existence check, so this runs on every call. Any exception is printed and
    * swallowed so the caller goes on.
    */
   private void atualizarDiario10(){
		try {
		    String sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(120)";
		    acesso.executarSQLbd(sql);
		} catch (Exception e){
			e.printStackTrace();
		}

   }
}
