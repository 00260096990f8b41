package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import java.io.IOException;
import java.util.Vector;

/**
 * Schema update steps. Most steps first check whether the table or column already exists, so
 * running them again skips work that is already done.
 */
public class Atualizacoes1 {
	
	private Acesso acesso;

	private void criarCampoLicitacaoObsMemorial() {
		if (acesso.tabelaExiste("licitacao_processo")) {
			if (!acesso.campoExiste("LICITACAO_PROCESSO", "OBS_MEMORIAL")) {
				String sql = "alter table LICITACAO_PROCESSO add OBS_MEMORIAL VARCHAR(3000)";
				acesso.executarSQLbd(sql);
			}
		}
	}
	
	/**
	 * This is not guarded by a constraint check, so the foreign key is dropped and added again on
	 * every call while LICITACAO_EDITAL exists. The add must follow the drop because both use the
	 * name FK_LICITACAO_EDITAL_1.
	 */
	private void modificarChaveLicitacaoEdital() {
		if (acesso.tabelaExiste("LICITACAO_EDITAL")) {
			String sql = "ALTER TABLE LICITACAO_EDITAL DROP CONSTRAINT FK_LICITACAO_EDITAL_1";
			acesso.executarSQLbd(sql);
			sql = "alter table LICITACAO_EDITAL add constraint FK_LICITACAO_EDITAL_1 foreign key (ID_MODELO_EDITAL) references LICITACAO_EDITAL_MODELO(ID_MODELO_EDITAL) on delete CASCADE on update CASCADE using index FK_LICITACAO_EDITAL_1";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * The update sits inside the guard, so it runs only when ATIVO is first added. At that point
	 * only nivel 5 rows get 'S' and the other rows stay null.
	 */
	private void criarCampoSubelemento() {
		if (!acesso.campoExiste("CONTABIL_DESPESA", "ATIVO")) {
			String sql = "alter table CONTABIL_DESPESA add ATIVO CHAR(1)";
			acesso.executarSQLbd(sql);
			sql = "update CONTABIL_DESPESA set ATIVO = 'S' where nivel = 5";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoCargoCompra() {
		if (!acesso.campoExiste("COMPRA_PARAMETRO", "CARGO")) {
			String sql = "alter table COMPRA_PARAMETRO add CARGO VARCHAR(45)";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * Each column is checked on its own, so a database that already has some of them gets only the
	 * missing ones.
	 */
	private void criarCampoRetencaoEmpenho() {
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_ISS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_ISS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_INSS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_INSS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_IRRF")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_IRRF NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_PREV")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_PREV NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
		if (!acesso.campoExiste("CONTABIL_EMPENHO", "VL_CONS")) {
			String sql = "alter table CONTABIL_EMPENHO add VL_CONS NUMERIC(18,2)";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * The only guard is on the file table. The id_contrato column on licitacao_processo is added
	 * only in the same run that creates CONTABIL_CONTRATO_ARQUIVO.
	 */
	private void atualizarLicitacaoContrato() {
		if (!acesso.tabelaExiste("CONTABIL_CONTRATO_ARQUIVO")) {
			String sql = "CREATE TABLE CONTABIL_CONTRATO_ARQUIVO (" + 
			"ID_ARQUIVO          INTEGER NOT NULL," +
			"ID_CONTRATO         VARCHAR(20)," + 
			"ARQUIVO             BLOB SUB_TYPE 0 SEGMENT SIZE 80," + 
			"DESCRICAO           VARCHAR(150)," + 
			"ULTIMA_MODIFICACAO  DATE," + 
			"ABERTO              SMALLINT" + 
			")";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE CONTABIL_CONTRATO_ARQUIVO ADD CONSTRAINT PK_CONTABIL_CONTRATO_ARQUIVO PRIMARY KEY (ID_ARQUIVO)";
			acesso.executarSQLbd(sql);
			
			sql = "alter table licitacao_processo add id_contrato integer";
			acesso.executarSQLbd(sql);
			// If the foreign key cannot be created, the error is ignored and the column stays
			// without the constraint.
			try {
				sql = "alter table LICITACAO_PROCESSO add constraint FK_LICITACAO_PROCESSO_3 foreign key (ID_CONTRATO) references CONTABIL_CONTRATO(ID_CONTRATO) on update CASCADE";
				acesso.executarSQLbd(sql);
			}
			catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * COMPRA_PEDIDO and its primary key must exist before FK_COMPRA_PEDIDO_ITEM_3 can reference
	 * (ID_PEDIDO, ID_EXERCICIO). The whole set is created only when COMPRA_PEDIDO is absent.
	 */
	private void atualizarCompraPedido() {
		if (!acesso.tabelaExiste("COMPRA_PEDIDO")) {
			String sql =
				"CREATE TABLE COMPRA_PEDIDO (" + 
				"ID_PEDIDO     INTEGER NOT NULL," + 
				"DATA          DATE," + 
				"ID_EXERCICIO  SMALLINT NOT NULL," + 
				"REQUISITANTE  VARCHAR(500)" + 
				")";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO ADD CONSTRAINT PK_COMPRA_PEDIDO PRIMARY KEY (ID_PEDIDO, ID_EXERCICIO)";
			acesso.executarSQLbd(sql);
			
			sql = "CREATE TABLE COMPRA_PEDIDO_ITEM ( " + 
			"ID_ITEMCOMPRA  INTEGER NOT NULL, " + 
			"QUANTIDADE     NUMERIC(15,0), " + 
			"ID_PEDIDO      INTEGER NOT NULL, " + 
			"ID_EXERCICIO   INTEGER NOT NULL" + 
			")";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT PK_COMPRA_PEDIDO_ITEM PRIMARY KEY (ID_ITEMCOMPRA, ID_PEDIDO, ID_EXERCICIO)";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM_2 FOREIGN KEY (ID_ITEMCOMPRA) REFERENCES COMPRA_ITEM (ID_ITEMCOMPRA) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
			
			sql = "ALTER TABLE COMPRA_PEDIDO_ITEM ADD CONSTRAINT FK_COMPRA_PEDIDO_ITEM_3 FOREIGN KEY (ID_PEDIDO, ID_EXERCICIO) REFERENCES COMPRA_PEDIDO (ID_PEDIDO, ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoPrevisaoDiario() {
		if (!acesso.campoExiste("CONTABIL_DIARIO", "PREVISAO_ESPECIE")) {
			String sql = "alter table CONTABIL_DIARIO add PREVISAO_ESPECIE CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarTabelasLicitacao() {
		if (!acesso.tabelaExiste("LICITACAO_ESTIMATIVA")) {
			String sql = "CREATE TABLE LICITACAO_ESTIMATIVA (" + 
				"ID_ESTIMATIVA     INTEGER NOT NULL," +
				"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
				"PRECO_UNITARIO    NUMERIC(15,4)" + 
				")";
			acesso.executarSQLbd(sql);
			
			// If the primary key fails, the foreign key is not tried. Either failure is printed,
			// and creation goes on with LICITACAO_MEMORIAL_RCMS.
			try {
				sql = "ALTER TABLE LICITACAO_ESTIMATIVA ADD CONSTRAINT PK_LICITACAO_ESTIMATIVA PRIMARY KEY (ID_ESTIMATIVA, ID_PROCESSO_ITEM)";
				acesso.executarSQLbd(sql);
				
				sql = "ALTER TABLE LICITACAO_ESTIMATIVA ADD CONSTRAINT FK_LICITACAO_ESTIMATIVA_1 FOREIGN KEY (ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM) ON DELETE CASCADE ON UPDATE CASCADE";
				acesso.executarSQLbd(sql);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			
			sql = "CREATE TABLE LICITACAO_MEMORIAL_RCMS ( " +
				"ID_PROCESSO_ITEM  INTEGER NOT NULL, " + 
				"ID_RCMS INTEGER NOT NULL" + 
				")";
			acesso.executarSQLbd(sql);
			
			try {
				sql = "ALTER TABLE LICITACAO_MEMORIAL_RCMS ADD CONSTRAINT PK_LICITACAO_MEMORIAL_RCMS PRIMARY KEY (ID_PROCESSO_ITEM, ID_RCMS)";
				acesso.executarSQLbd(sql);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void atualizarTabelasLote() {
		// This runs on every call. The lote table is dropped before the item-table check, so when
		// LICITACAO_PROCESSO_ITEM is absent it is dropped and not recreated.
		if (acesso.tabelaExiste("LICITACAO_PROCESSO_LOTE")) {
			String sql = "DROP TABLE LICITACAO_PROCESSO_LOTE";
			acesso.executarSQLbd(sql);
		}
		
		if (!acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")) {
			return;
		}
		
		// cria nova tabela
		String sql = "CREATE TABLE LICITACAO_PROCESSO_LOTE (" + 
		"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
		"ID_LOTE_ITEM      INTEGER NOT NULL," + 
		"DESCRICAO         VARCHAR(1000)," + 
		"QUANTIDADE        NUMERIC(15,4)," + 
		"ID_MATERIAL       VARCHAR(8)," + 
		"ID_ESTOQUE        INTEGER" + 
		")";
		acesso.executarSQLbd(sql);
		sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT PK_LICITACAO_PROCESSO_LOTE PRIMARY KEY (ID_PROCESSO_ITEM, ID_LOTE_ITEM)";
		acesso.executarSQLbd(sql);
		sql = "ALTER TABLE LICITACAO_PROCESSO_LOTE ADD CONSTRAINT FK_LICITACAO_PROCESSO_LOTE_1 FOREIGN KEY (ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM) ON DELETE CASCADE ON UPDATE CASCADE";
		acesso.executarSQLbd(sql);
		
		if (!acesso.tabelaExiste("LICITACAO_LOTE_RCMS")) {
			sql = "CREATE TABLE LICITACAO_LOTE_RCMS ( " +
			"ID_PROCESSO_ITEM  INTEGER NOT NULL," + 
			"ID_LOTE_ITEM      INTEGER NOT NULL," + 
			"ID_RCMS           INTEGER NOT NULL" + 
			")";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoSomarBAR() {
		if (!acesso.campoExiste("CONTABIL_PARAMETRO", "SOMAR_BAR")) {
			String sql = "alter table CONTABIL_PARAMETRO add SOMAR_BAR CHAR(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	private void criarCampoDataPrestacao() {
		if (!acesso.campoExiste("CONTABIL_CONVENIO", "DT_PRESTACAO")) {
			String sql = "alter table CONTABIL_CONVENIO add DT_PRESTACAO DATE";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * The foreign key is added only in the run that adds the column, and it needs ESTOQUE to
	 * exist.
	 */
	private void criarCampoEstoqueDestino() {
		if (!acesso.campoExiste("ESTOQUE_DESTINO", "ID_ESTOQUE")) {
			String sql = "alter table ESTOQUE_DESTINO add ID_ESTOQUE INTEGER";
			acesso.executarSQLbd(sql);
			
			sql = "alter table ESTOQUE_DESTINO add constraint FK_ESTOQUE_DESTINO_2 foreign key (ID_ESTOQUE) references ESTOQUE(ID_ESTOQUE) on update CASCADE";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * A LICITACAO_MEMORIAL_RCMS table without QUANTIDADE counts as the old layout. The table is
	 * dropped and created again rather than altered, so rows already in it are not kept. Because
	 * the new table has QUANTIDADE, this branch runs only once.
	 */
	private void atualizarQuantidadeMemorialRCMS() {
		if (acesso.tabelaExiste("LICITACAO_MEMORIAL_RCMS")) {
			if (!acesso.campoExiste("LICITACAO_MEMORIAL_RCMS", "QUANTIDADE")) {
				String sql = "drop table licitacao_memorial_rcms";
				acesso.executarSQLbd(sql);
				
				sql = "create table licitacao_memorial_rcms (id_processo_item integer NOT NULL,id_rcms integer NOT NULL,quantidade NUMERIC(15,4) NOT NULL)";
				System.out.println(sql);
				acesso.executarSQLbd(sql);
				
				sql = "alter table licitacao_memorial_rcms add constraint pk_licitacao_memorial_rcms primary key (id_processo_item, id_rcms, quantidade)";
				acesso.executarSQLbd(sql);
				
				// Corrige a tabela licitacao_lote_rcms
				if (acesso.tabelaExiste("licitacao_lote_rcms")) {
					sql = "drop table licitacao_lote_rcms";
					acesso.executarSQLbd(sql);
				}
				
				sql = "create table licitacao_lote_rcms (id_processo_item integer NOT NULL,id_lote_item integer NOT NULL,id_rcms integer NOT NULL,quantidade NUMERIC(15,4) NOT NULL)";
				acesso.executarSQLbd(sql);
				sql = "alter table licitacao_lote_rcms add constraint pk_licitacao_lote_rcms primary key (id_processo_item, id_lote_item, id_rcms, quantidade)";
				acesso.executarSQLbd(sql);
			}
		}
	}
	
	/**
	 * The script is read as a class resource and run as a batch. A read failure propagates as
	 * IOException, and the guard sees only CONTABIL_CONVENIO_FICHA.
	 */
	private void criarTabelaContabilConvenioFicha() throws IOException {
		if (!acesso.tabelaExiste("CONTABIL_CONVENIO_FICHA")) {
			String sql = Util.lerTxt("/sql/20080128_contabil_convenio_ficha.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}
	
	/**
	 * Fills the new table with every ESTOQUE and ESTOQUE_DESTINO pair. For example, 3 stocks and 4
	 * destinations give 12 rows. This happens only in the run that creates the table.
	 */
	private void converte_destino_almox() {
		if (!acesso.tabelaExiste("ESTOQUE_DESTINO_ALMOXARIFADO")) {
			String sql = " CREATE TABLE ESTOQUE_DESTINO_ALMOXARIFADO (" + 
			"  ID_ESTOQUE INTEGER NOT NULL," + 
			"  ID_DESTINO INTEGER NOT NULL)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_DESTINO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_DESTINO)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_DESTINO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_DESTINO_ALMOXARIFADO FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE)";
			acesso.executarSQLbd(sql);
			String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
			EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
			while (qry_estoque.next()) {
				String sql_destino = "select ID_DESTINO from ESTOQUE_DESTINO";
				// The destination query is opened again for each stock row so that each stock
				// walks all destinations from the start.
				EddyDataSource.Query qry_destino = acesso.newQuery(sql_destino);
				while (qry_destino.next()) {
					String insert = " INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO)" +
						"  VALUES (" + qry_estoque.getInt(1) + ", " + qry_destino.getInt(1) + ")";
					acesso.executarSQLbd(insert);
				}
			}
		}
	}
	
	/**
	 * There is no existence guard here; each call inserts again. Each convenio gives up to two
	 * rows: ID_FICHA with CONTRAPARTIDA 'N' and ID_FICHA_CONTRA with 'S'. A null ficha column
	 * gives no row, so a convenio with both set gives two inserts.
	 */
	private void converterFichasConvenio() {
		String sql = "select ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FICHA_CONTRA, ID_CONVENIO from CONTABIL_CONVENIO";
		Vector<Object[]> v = acesso.getVector(sql);
		for (Object[] o : v) {
			try {
				String id_convenio = Util.quotarStr(o[4]);
				
				if (o[2] != null) {
					sql = "insert into CONTABIL_CONVENIO_FICHA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA, ID_CONVENIO) values (" + Util.quotarStr(o[0]) + ", " + o[1] + ", " + o[2] + ", 'N', " + id_convenio + ")";
					acesso.executarSQLbd(sql);
				}
				if (o[3] != null) {
					sql = "insert into CONTABIL_CONVENIO_FICHA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, CONTRAPARTIDA, ID_CONVENIO) values (" + Util.quotarStr(o[0]) + ", " + o[1] + ", " + o[3] + ", 'S', " + id_convenio + ")";
					acesso.executarSQLbd(sql);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void converte_grupo_almox() {
		if (!acesso.tabelaExiste("ESTOQUE_GRUPO_ALMOXARIFADO")) {
			String sql = " CREATE TABLE ESTOQUE_GRUPO_ALMOXARIFADO (" + 
			"  ID_ESTOQUE INTEGER NOT NULL," + 
			"  ID_GRUPO INTEGER NOT NULL) ";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_GRUPO_ALMOXARIFADO ADD CONSTRAINT PK_ESTOQUE_GRUPO_ALMOXARIFADO PRIMARY KEY (ID_ESTOQUE,ID_GRUPO)";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_GRUPO_ALMOXARIFADO ADD CONSTRAINT FK_ESTOQUE_GRUPO_ALMOXARIFADO_2 FOREIGN KEY (ID_ESTOQUE) REFERENCES ESTOQUE(ID_ESTOQUE) ON DELETE CASCADE ON UPDATE CASCADE";
			acesso.executarSQLbd(sql);
			String sql_estoque = "select ID_ESTOQUE from ESTOQUE";
			EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
			// Same cross product as the destination conversion: each stock gets every
			// ESTOQUE_GRUPO row.
			while (qry_estoque.next()) {
				sql = "select ID_GRUPO from ESTOQUE_GRUPO";
				EddyDataSource.Query qry = acesso.newQuery(sql);
				while (qry.next()) {
					String insert = " INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO)" +
						"  VALUES (" + qry_estoque.getInt(1) + ", " + qry.getString(1) + ")";
					acesso.executarSQLbd(insert);
				}
			}                           
		}
	}
	
	private void converte_saldo_almoxarif() {
		if (!acesso.tabelaExiste("ESTOQUE_SALDO")) {
			String sql = "CREATE TABLE ESTOQUE_SALDO (" + 
			"ID_ESTOQUE INTEGER NOT NULL," + 
			"ID_MATERIAL VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1," + 
			"ESTOQUE_MINIMO NUMERIC(15, 4)," + 
			"ESTOQUE_MAXIMO NUMERIC(15, 4)" +
			")";
			acesso.executarSQLbd(sql);
			sql = "ALTER TABLE ESTOQUE_SALDO ADD CONSTRAINT PK_ESTOQUE_SALDO PRIMARY KEY (ID_ESTOQUE,ID_MATERIAL)";
			acesso.executarSQLbd(sql);
			sql = "select ID_MATERIAL from ESTOQUE_MATERIAL";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			// Every material gets one ESTOQUE_SALDO row with ID_ESTOQUE fixed at 1, and its
			// minimum and maximum left null.
			while (qry.next()) {
				String insert = " INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL)" +
					"  VALUES (1, " + Util.quotarStr(qry.getString(1)) + ")";
				acesso.executarSQLbd(insert);
			}
		}
	}
	
	private void atualizarRcmsParametro2() {
		if (!acesso.campoExiste("RCMS_PARAMETRO", "BLOQUEAR_IMPRIMIR")) {
			String sql = "alter table RCMS_PARAMETRO add BLOQUEAR_IMPRIMIR char(1)";
			acesso.executarSQLbd(sql);
		}
	}
	
	/**
	 * Same pattern as the convenio ficha script; only PATRIMONIO_TOMBAMENTO decides whether the
	 * whole script runs.
	 */
	private void criarTabelasPatrimonio() throws IOException {
		if (!acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
			String sql = Util.lerTxt("/sql/20080102_inserir_patrimonio.sql", this.getClass());
			Util.executarSQLbdLote(acesso, sql, false);
		}
	}
	
}
