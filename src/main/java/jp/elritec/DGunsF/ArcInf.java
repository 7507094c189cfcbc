/*
 * Loads the index of a packed archive and turns a file number into that file's byte offset and
 * size inside it. ReadAsset or ReadData reads the first 4096 bytes of the archive from the app
 * assets or from the app's private files, then IniInfo parses nine 32-bit header values and one
 * 32-bit label per file through Revers.Rev32. GetOfs and GetSize then decode a label using the
 * header's shift, mask and alignment values, so one of the Read methods must run first.
 */
package jp.elritec.DGunsF;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

class ArcInf {

	static final int DATA = 1;
	static final int ASSET = 2;

	Activity	m_Activity;
	int			m_Type;
	String 		m_File_path;
	int 		m_FileNum;
	int			m_Sect_Alin;
	int			m_Size_Alin;
	int			m_Size_Bits;
	int			m_Size_Mask;
	int			m_FTBL2_HEADID;
	int			m_FTBL2_DATETIME;
	int			m_FTBL2_FNAMSZ;
	int			m_FTBL2_FLAG;

	int	m_Flabel[];

	//コンストラクタ
	ArcInf() {
		m_Type = 0; //DATA/ASSET以外
		m_FileNum = 0;
	}

	//デストラクタ
	void term() {
	}

	protected void IniInfo(Activity actvt, String fileName, byte[] buffer) {
		int Idx = 0;

		// The header is nine 4-byte values, so the label table begins at byte 36.
		m_FileNum = Revers.Rev32(buffer, Idx);Idx += 4;
		m_Sect_Alin = Revers.Rev32(buffer, Idx);Idx += 4;
		m_Size_Alin = Revers.Rev32(buffer, Idx);Idx += 4;
		m_Size_Bits = Revers.Rev32(buffer, Idx);Idx += 4;
		m_Size_Mask = Revers.Rev32(buffer, Idx);Idx += 4;
		m_FTBL2_HEADID = Revers.Rev32(buffer, Idx);Idx += 4;
		m_FTBL2_DATETIME = Revers.Rev32(buffer, Idx);Idx += 4;
		m_FTBL2_FNAMSZ = Revers.Rev32(buffer, Idx);Idx += 4;
		m_FTBL2_FLAG = Revers.Rev32(buffer, Idx);Idx += 4;

		// ファイル番号は1から始まる
		m_Flabel = new int[m_FileNum+1];
		// Slot 0 is left unused so label i sits at m_Flabel[i]; for example label 1 is read from
		// bytes 36 to 39.
		for(int i=1;i<(m_FileNum+1);i++){
			m_Flabel[i] = Revers.Rev32(buffer, Idx);Idx += 4;
		}

	}

	int ChkFidx(int FileIdx) {
		// Valid numbers are 1 to m_FileNum inclusive; 1 means valid and 0 means not.
		if((FileIdx > 0) && (FileIdx < (m_FileNum+1))){
			return 1;
		}
		return 0;
	}

	int GetOfs(int FileIdx) {
		int flabel = m_Flabel[FileIdx];
		// The bits above m_Size_Bits give the offset in units of m_Sect_Alin; with label
		// 0x00030010, 16 bits and 2048, the offset is 3*2048 = 6144.
		int ofs = (flabel >> m_Size_Bits);
		ofs *= m_Sect_Alin;

		return ofs;
	}

	int GetSize(int FileIdx) {
		int flabel = m_Flabel[FileIdx];
		// The masked low bits count m_Size_Alin units; with mask 0xFFFF and 16, label 0x00030010
		// gives 16*16 = 256 bytes.
		int sz = (flabel & m_Size_Mask) * m_Size_Alin;

		return sz;
	}

	void ReadAsset(Activity actvt, String fileName) {
		m_Type = ASSET;
		m_Activity = actvt;
		m_File_path = fileName;

		byte[] buffer = new byte[4096];

		try {
			InputStream input = actvt.getResources().getAssets().open(fileName);
			// One read fills at most the 4096-byte buffer, and the header is parsed even after an
			// IOException.
			input.read(buffer);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		IniInfo(actvt, fileName, buffer);

	}

	void ReadData(Activity actvt, String fileName) {
		m_Type = DATA;
		m_Activity = actvt;
		m_File_path = fileName;

		byte[] buffer = new byte[4096];

		try {
			InputStream input = actvt.openFileInput(fileName);
			input.read(buffer);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		IniInfo(actvt, fileName, buffer);
	}

}
