package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.platform.TranslateLanguage;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

/**
 * Интерфейс конвертации имени свойства V8 в файл перевода на другой язык 
 *
 */
public interface IV8FileNameConverter
{
	/**
	 * Возвращает файл хранилища переводных строк для файла предмета локализации на языке язык
	 * 
	 * @param v8File файл предмета локализации
	 * @param lang язык, на котором выполняется перевод
	 * 
	 * @return файл для перевода или null, если указанный файл v8File не является предметом локализации
	 */
	IFile getTranslationFile(IFile v8File, boolean isLocalizable, TranslateLanguage lang);
	
	/**
	 * Возвращает файл хранилища переводных строк для файла предмета локализации на языке язык
	 * 
	 * @param v8Path путь к файлу предмета локализации
	 * @param lang язык, на котором выполняется перевод
	 * 
	 * @return файл для перевода или null, если указанный путь v8Path не является предметом локализации
	 */
	IFile getTranslationFile(IPath v8Path, boolean isLocalizable, TranslateLanguage lang);	

	/**
	 * Возвращает путь к файлу предмета перевода v8File на язык lang
	 * 
	 * @param v8Path путь к файлу свойства
	 * @param lang язык
	 * 
	 * @return путь к файлу перевода или null, если путь v8Path предмету локализации не соответствует
	 */
	IPath getTranslationPath(IPath v8Path, boolean isLocalizable, TranslateLanguage lang);
	
	/**
	 * Возвращает путь к файлу перевода для файла v8File на язык lang
	 * 
	 * @param v8File файл свойства
	 * @param lang язык 
	 * 
	 * @return путь к файлу перевода
	 */
	IPath getTranslationPath(IFile v8File, boolean isLocalizable, TranslateLanguage lang);

	/**
	 * Возвращает множество файлов свойств для файла, который является файлом хранилища с переводными строками
	 * 
	 * @param transFile файл, который должен являться файлом хранилища с переводными строками
	 * 
	 * @return множество файлов свойств или пустое множестов, если transFile не является файлом хранилища,
	 * либо файлы, соответствующие transFile не могут быть точно определены
	 */
	Set<IFile> getV8File(IFile transFile);
	

	/**
	 * Возвращает множество файлов свойств для пути, который является файлом хранилища с переводными строками
	 * 
	 * @param transPath путь к файлу, который должен являться файлом хранилища с переводными строками
	 * 
	 * @return множество файлов свойств или пустое множестов, если transFile не является файлом хранилища,
	 * либо файлы, соответствующие transFile не могут быть точно определены
	 */
	Set<IFile> getV8File(IPath transPath);
	
	/**
	 * Возвращает множество файлов свойств V8 для файлов перевода transPath
	 * 
	 * @param transPath путь файла перевода
	 * @return множество путей
	 */
	Set<IPath> getV8Path(IPath transPath);
	
	/**
	 * Возвращает множество файлов свойств V8 для файла перевода transFile
	 * 
	 * @param transFile файл перевода
	 * @return множество путей
	 */
	Set<IPath> getV8Path(IFile transFile);
	
	/**
	 * Проверяет, относится ли путь к файлу интерфейса
	 * 
	 * @param translationPath путь к файлу
	 * @return true для файла интерфейса, иначе false
	 */
	boolean isInterface(IPath translationPath);
	
	/**
	 * Проверяет, относится ли файл к файлам интерфейса
	 * 
	 * @param translationFile файл
	 * @return true для файла интерфейса, иначе false
	 */
	boolean isInterface(IFile translationFile);
	
	/**
	 * Возвращает код языка, который требуется использовать при обработке
	 * файла и присутствующего в нем локализуемого свойства
	 * @param path - путь
	 * @return код языка
	 */
	TranslateLanguage getLanguage(IPath path);

	/**
	 * Возвращает код языка, который требуется использовать при обработке
	 * файла и присутствующего в нем локализуемого свойства
	 * 
	 * @param file файл свойства
	 * @return код языка
	 */
	TranslateLanguage getLanguage(IFile file);

	/**
	 * Проверяет является ли путь файлом одного из поддерживаемых
	 * типов файла хранилища 
	 * @param path проверяемый путь
	 * @return true если путь ссылается на файл хранилища переводных
	 * строк, иначе false
	 */
	boolean isTranslation(IPath path);
	
	/**
	 * Проверяет является ли файл одного из поддерживаемых
	 * типов файла хранилища 
	 * @param file проверяемый файл
	 * @return true если файл ссылается на файл хранилища переводных
	 * строк, иначе false
	 */
	boolean isTranslation(IFile file);

	/**
	 * File form of getSegment. The IPath overload below takes a path instead, like the other
	 * IFile/IPath pairs of this interface.
	 */
	String getSegment(IFile element);

	String getSegment(IPath element);
}
